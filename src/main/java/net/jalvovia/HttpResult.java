package net.jalvovia;

/**
 * Status code and body of one HttpGetRequest.
 */
public class HttpResult {

    private final int code;
    private final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        // May be null; HttpClient treats a null body as a failure.
        return body;
    }
}
