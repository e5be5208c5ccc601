/*
 * Fetches a URL with a plain GET and returns the whole body as one string, held in memory in 8 KB
 * reads.
 */
package com.misavio.aroundme.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonDownloader {

    /** Returns the body of a GET of url; throws on a connection failure or an error status. */
    public static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // For HTTP statuses of 400 and above, getInputStream throws an IOException, which is
            // how error responses reach the caller.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
