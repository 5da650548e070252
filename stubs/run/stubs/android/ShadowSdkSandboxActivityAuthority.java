/*
 * Stand-in for a hidden Android class: on SDK 35 starting an activity asks it whether the intent
 * is for the SDK sandbox, which fails under Robolectric. No intent of this app is.
 */
package stubs.android;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Always false, whatever the intent, where Android's class inspects the intent.
        return false;
    }
}
