/*
 * Stand-in for the Facebook SDK's request listener (the SDK itself is not served by any
 * registry). A request ends in exactly one of these calls; by default each does nothing.
 */
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class d {
    /** The response body of a request that succeeded. */
    public void a(String response) {
    }

    public void a(FileNotFoundException e) {
    }

    public void a(IOException e) {
    }

    public void a(MalformedURLException e) {
    }

    /** The error the Graph API answered with. */
    public void a(m e) {
    }
}
