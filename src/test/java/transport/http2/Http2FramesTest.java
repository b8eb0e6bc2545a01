/*
 * Checks two HTTP/2 pieces built on the gRPC OkHttp framing types. RequestHeaders builds a request
 * header list with the pseudo-headers first and user metadata last. ForwardingFrameWriter hands
 * the calls it does not override on to its delegate.
 */
package transport.http2;

import static org.junit.Assert.assertEquals;

import io.grpc.Metadata;
import io.grpc.okhttp.internal.framed.FrameWriter;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.Settings;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class Http2FramesTest {

    @Test
    public void requestHeadersPutPseudoHeadersFirstAndDropReservedMetadata() {
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("x-token", Metadata.ASCII_STRING_MARSHALLER), "abc");
        metadata.put(Metadata.Key.of("content-type", Metadata.ASCII_STRING_MARSHALLER), "text/plain");

        List<Header> headers = RequestHeaders.createRequestHeaders(
                metadata, "/draws.Results/Latest", "draws.example", "ozlotto", false, false);

        List<String> lines = new ArrayList<>();
        for (Header h : headers) {
            lines.add(h.name.utf8() + "=" + h.value.utf8());
        }
        // The expected order is scheme, method, authority and path, then user-agent, the fixed
        // gRPC content-type and te, and last the user key. The caller's own content-type
        // "text/plain" is dropped in favour of application/grpc, while x-token passes through.
        assertEquals(List.of(":scheme=https", ":method=POST", ":authority=draws.example",
                ":path=/draws.Results/Latest", "user-agent=ozlotto", "content-type=application/grpc",
                "te=trailers", "x-token=abc"), lines);
    }

    @Test
    public void forwardingWriterPassesSettingsCallsToItsDelegate() throws Exception {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy takes FrameWriter's place. It records each method name and returns 16384
        // for methods returning int and null for the rest.
        FrameWriter recorder = (FrameWriter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FrameWriter.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? 16384 : null;
                });
        // The anonymous subclass gives the three header-writing methods empty bodies. Only the
        // settings, ack and ping calls below are meant to reach the recorder.
        FrameWriter writer = new ForwardingFrameWriter(recorder) {
            @Override public void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) {}
            @Override public void synReply(boolean outFinished, int streamId, List<Header> headerBlock) {}
            @Override public void headers(int streamId, List<Header> headerBlock) {}
        };

        writer.settings(new Settings());
        writer.ackSettings(new Settings());
        writer.ping(false, 1, 2);

        // The delegate receives the calls by the same names and in the same order they were made.
        assertEquals(List.of("settings", "ackSettings", "ping"), calls);
        // 16384 is what the proxy returns for any int method, so this shows maxDataLength is
        // forwarded as well.
        assertEquals(16384, writer.maxDataLength());
    }
}
