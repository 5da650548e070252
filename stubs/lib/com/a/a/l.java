/*
 * Stand-in for the Facebook SDK's session events (the SDK itself is not served by any registry).
 * They tell the SDK's registered auth listeners of a login and of a logout; this app registers
 * none, so there is nobody to tell.
 */
package com.a.a;

public class l {
    /** A login succeeded. */
    public static void a() {
    }

    /** A logout begins. */
    public static void b() {
    }
}
