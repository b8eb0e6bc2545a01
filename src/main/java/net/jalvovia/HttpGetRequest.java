/*
 * Performs one HTTPS GET request and returns its status code and body as an HttpResult. The caller
 * supplies a base URL and query map, optionally adds headers with addHeader, then calls execute.
 * execute appends the encoded query to the URL, logs it, opens the connection with the stored
 * headers and reads the whole response as UTF-8 text. Headers must be added before execute, since
 * only then are they copied onto the connection.
 */
package net.jalvovia;

import logging.LogWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;
    private final Map<String, String> queryParams;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> queryParams) {
        this.url = url;
        this.queryParams = queryParams;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order. Only values
     * are URL-encoded: a value of "a b" under q gives q=a+b, and a null value gives q= with
     * nothing after it. An empty map gives an empty string.
     */
    private String buildQuery(Map<String, String> queryParams) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> entryIterator = queryParams.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            query
                    .append(entry.getKey())
                    .append("=")
                    .append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
            if (entryIterator.hasNext()) {
                query.append("&");
            }
        }
        return query.toString();
    }

    /**
     * For a base of /p and query a=1 the result is /p?a=1. For /p?x=2 it is /p?x=2&a=1, and a URL
     * already ending in & gets no second &. An empty query returns the URL unchanged.
     */
    private String appendQuery(String url, Map<String, String> query) throws UnsupportedEncodingException {
        String builtQuery = buildQuery(query);
        if (!builtQuery.isEmpty()) {
            if (url.contains("?")) {
                if (!url.endsWith("&")) {
                    url += "&";
                }
                url += builtQuery;
            } else {
                url += "?" + builtQuery;
            }
        }
        return url;
    }

    /**
     * Reads to the end of the stream in 8192-character chunks, decoding as UTF-8 whatever charset
     * the server declares.
     */
    private String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        int read = -1;
        StringBuilder responseString = new StringBuilder();
        while ((read = reader.read(buffer)) != -1) {
            responseString.append(buffer, 0, read);
        }
        return responseString.toString();
    }

    public HttpResult execute() throws IOException {
        final String urlWithParams = appendQuery(url, queryParams);

        LogWriter.getInstance().info("GET Request URL: " + urlWithParams);

        HttpsURLConnection conn = null;
        InputStream in = null;
        int code;
        String body = null;
        try {
            URL urlObject = new URL(urlWithParams);
            // Because of this cast the URL must use https; a plain http URL yields a connection
            // that is not an HttpsURLConnection, and the cast throws ClassCastException.
            conn = (HttpsURLConnection) urlObject.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            for(Map.Entry<String, String> entry : this.headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();
            // The code is read before the body. For error statuses the body is the error stream,
            // since getInputStream throws an IOException for them.
            code = conn.getResponseCode();
            in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                body = readStream(in);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new HttpResult(code, body);
    }

    /**
     * Returns this so calls can be chained; adding the same name twice keeps only the later value.
     */
    public HttpGetRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
