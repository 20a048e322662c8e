// Adapter: the obfuscated android-async-http RequestParams name the app code uses; a small replacement
// (the real library needs the platform Apache HttpClient, which is not available). Keeps insertion order.
package com.a.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class s {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /** put (null keys or values are left out, as the library does) */
    public void a(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** The params as application/x-www-form-urlencoded text, UTF-8. */
    String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
