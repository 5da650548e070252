/*
 * Stand-in for the Facebook SDK's session (the SDK itself is not served by any registry): the
 * access token and its expiry.
 */
package com.a.a;

public class p {
    private String token = null;
    private long expires = 0;

    public p() {
    }

    /** Sets the access token. */
    public void a(String token) {
        this.token = token;
    }

    /** Sets the token's lifetime in seconds from now; "0" means it never expires. */
    public void b(String expiresIn) {
        long seconds = (expiresIn == null || expiresIn.length() == 0) ? 0 : Long.parseLong(expiresIn);
        expires = (seconds == 0) ? 0 : System.currentTimeMillis() + seconds * 1000;
    }

    /** Whether the session holds a token that has not expired. */
    public boolean a() {
        return token != null && token.length() > 0
                && (expires == 0 || System.currentTimeMillis() < expires);
    }

    /** The access token. */
    public String b() {
        return token;
    }

    /** The account the session belongs to, known by its token; null without a valid session. */
    public String getAccountName() {
        return a() ? token : null;
    }
}
