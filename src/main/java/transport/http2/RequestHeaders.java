/*
 * Builds the ordered HTTP/2 header list for a gRPC request. createRequestHeaders first strips the
 * headers it sets itself from the caller's Metadata, then adds seven fixed entries, pseudo-headers
 * first as HTTP/2 requires. It finally appends the remaining metadata, skipping any pseudo-header
 * keys. The static Header constants are shared by every list built here.
 */
package transport.http2;

import io.grpc.InternalMetadata;
import io.grpc.Metadata;
import io.grpc.internal.GrpcUtil;
import io.grpc.internal.TransportFrameUtil;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Preconditions;
import io.grpc.okhttp.internal.framed.Header;
import okio.ByteString;

class RequestHeaders {
    public static final Header schemeHttps;
    public static final Header schemeHttp;
    public static final Header methodPost;
    public static final Header methodGet;
    public static final Header contentTypeGrpc;
    public static final Header teTrailers;

    static {
        schemeHttps = new Header(Header.TARGET_SCHEME, "https");
        schemeHttp = new Header(Header.TARGET_SCHEME, "http");
        methodPost = new Header(Header.TARGET_METHOD, "POST");
        methodGet = new Header(Header.TARGET_METHOD, "GET");
        contentTypeGrpc = new Header(GrpcUtil.CONTENT_TYPE_KEY.name(), "application/grpc");
        teTrailers = new Header("te", "trailers");
    }

    private static List<Header> appendHeaders(List<Header> out, Metadata headers) {
        // The result alternates names and values, so the loop steps by two: index 0 is a name, 1
        // its value, 2 the next name.
        byte[][] http2Headers = TransportFrameUtil.toHttp2Headers(headers);
        for (int i = 0; i < http2Headers.length; i += 2) {
            ByteString key = ByteString.of(http2Headers[i]);
            // Pseudo-headers (starting with ':') are not taken from the metadata
            if (key.size() != 0 && key.getByte(0) != ':') {
                ByteString value = ByteString.of(http2Headers[i + 1]);
                out.add(new Header(key, value));
            }
        }
        return out;
    }

    public static List<Header> createRequestHeaders(
            Metadata headers, String defaultPath, String authority, String userAgent, boolean get, boolean plainText) {
        Preconditions.checkNotNull(headers, "headers");
        Preconditions.checkNotNull(defaultPath, "defaultPath");
        Preconditions.checkNotNull(authority, "authority");
        // This changes the caller's Metadata. It runs before headerCount, so the capacity leaves
        // out the discarded entries. It also prevents a second content-type, te or user-agent from
        // being appended after the fixed ones.
        stripReservedHeaders(headers);

        // Seven is the number of fixed headers added below: scheme, method, authority, path,
        // user-agent, content-type and te.
        List<Header> requestHeaders = new ArrayList<>(InternalMetadata.headerCount(headers) + 7);

        if (plainText) {
            requestHeaders.add(schemeHttp);
        } else {
            requestHeaders.add(schemeHttps);
        }

        if (get) {
            requestHeaders.add(methodGet);
        } else {
            requestHeaders.add(methodPost);
        }
        requestHeaders.add(new Header(Header.TARGET_AUTHORITY, authority));
        requestHeaders.add(new Header(Header.TARGET_PATH, defaultPath));
        requestHeaders.add(new Header(GrpcUtil.USER_AGENT_KEY.name(), userAgent));
        requestHeaders.add(contentTypeGrpc);
        requestHeaders.add(teTrailers);

        return appendHeaders(requestHeaders, headers);
    }

    private static void stripReservedHeaders(Metadata headers) {
        headers.discardAll(GrpcUtil.CONTENT_TYPE_KEY);
        headers.discardAll(GrpcUtil.TE_HEADER);
        headers.discardAll(GrpcUtil.USER_AGENT_KEY);
    }
}
