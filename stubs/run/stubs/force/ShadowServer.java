/*
 * Stand-in for the native render server: the server's EGL set-up cannot run under Robolectric,
 * so starting the server sets nothing up. Its other native methods are Robolectric's no-ops.
 */
package stubs.force;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talbeza.android.force.Server")
public class ShadowServer {
    @Implementation
    protected void run() {
    }
}
