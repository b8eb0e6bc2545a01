package network;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import logging.Logger;

import net.jalvovia.HttpGetRequest;
import net.jalvovia.HttpResult;

/**
 * Blocking HTTPS GET for the results services: the whole body as a stream, or null when the
 * request fails. The system property "results.https.port" (set by the local results server when it
 * cannot use 443) sends the request to that port.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static InputStream openStream(Uri.Builder builder) {
        Uri uri = builder.build();
        String authority = uri.getEncodedAuthority();
        String port = System.getProperty("results.https.port");
        // The port is added only when the authority has no colon: with 8443, api host becomes
        // host:8443.
        if (port != null && authority != null && !authority.contains(":")) {
            authority = authority + ":" + port;
        }
        // The query is left out of the URL here and passed to HttpGetRequest as a map.
        String url = uri.getScheme() + "://" + authority + uri.getEncodedPath();
        Map<String, String> query = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            // Only the first value of a repeated parameter is kept.
            query.put(name, uri.getQueryParameter(name));
        }
        try {
            HttpResult result = new HttpGetRequest(url, query).execute();
            if (result.getCode() != HttpURLConnection.HTTP_OK || result.getBody() == null) {
                Logger.warning("HTTP " + result.getCode() + " from " + url);
                return null;
            }
            // The body is encoded as UTF-8 bytes for the parser.
            return new ByteArrayInputStream(result.getBody().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            Logger.warning("request failed: " + url + " " + e);
            return null;
        }
    }
}
