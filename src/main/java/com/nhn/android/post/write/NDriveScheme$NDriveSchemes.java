/*
 * Holds a primary URI scheme and an alternate one, both set in the constructor and left as public
 * fields.
 */
package com.nhn.android.post.write;

public class NDriveScheme$NDriveSchemes {
    public String scheme;
    public String altScheme;

    public NDriveScheme$NDriveSchemes(String scheme, String altScheme) {
        this.scheme = scheme;
        this.altScheme = altScheme;
    }
}
