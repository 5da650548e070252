/*
 * Stand-in for the Facebook SDK's error (the SDK itself is not served by any registry): an error
 * the Graph API answered with.
 */
package com.a.a;

public class m extends Exception {
    public m(String message) {
        super(message);
    }
}
