/*
 * Tests two gRPC stub helpers without a network. TestStub is the smallest BlockingStub subclass,
 * and RecordingChannel hands out calls that do nothing except keep the headers they were started
 * with. The first test checks that a stub built by newBlockingStub is marked BLOCKING in its call
 * options, and that withDeadlineAfter returns a new stub that keeps that mark while the original
 * stays unchanged. The second test checks that a channel wrapped with the Headers interceptor adds
 * the extra metadata to every call it starts.
 */
package grpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.stub.InternalClientCalls;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class GrpcStubsTest {
    /**
     * Exists only so the abstract BlockingStub can be created; build is what lets derived stubs
     * such as withDeadlineAfter produce a copy carrying the new options.
     */
    static final class TestStub extends BlockingStub<TestStub> {
        TestStub(Channel channel, CallOptions options) {
            super(channel, options);
        }

        @Override
        protected TestStub build(Channel channel, CallOptions options) {
            return new TestStub(channel, options);
        }
    }

    /** Records the headers a call is started with. */
    static final class RecordingChannel extends Channel {
        /**
         * Null until a call is started, and replaced by each later start, so it holds the headers
         * of the most recent call only.
         */
        Metadata started;

        @Override
        public <Q, R> ClientCall<Q, R> newCall(MethodDescriptor<Q, R> method, CallOptions options) {
            // Every method except start is empty, so no message is sent and no response or close
            // ever reaches the listener.
            return new ClientCall<Q, R>() {
                @Override public void start(Listener<R> listener, Metadata headers) { started = headers; }
                @Override public void request(int n) {}
                @Override public void cancel(String message, Throwable cause) {}
                @Override public void halfClose() {}
                @Override public void sendMessage(Q message) {}
            };
        }

        @Override
        public String authority() {
            // Channel requires an authority, and the calls here never use it.
            return "draws.example";
        }
    }

    @Test
    public void blockingStubIsMarkedBlockingAndDeadlineMakesNewStub() {
        TestStub stub = BlockingStub.newBlockingStub(TestStub::new, new RecordingChannel());
        assertEquals(InternalClientCalls.StubType.BLOCKING, InternalClientCalls.getStubType(stub.getCallOptions()));

        // The deadline goes into a fresh stub's options, so the next two asserts can check both
        // the copy and the untouched original.
        TestStub timed = stub.withDeadlineAfter(5, TimeUnit.SECONDS);
        assertNotNull(timed.getCallOptions().getDeadline());
        assertNull(stub.getCallOptions().getDeadline());
        assertEquals(InternalClientCalls.StubType.BLOCKING, InternalClientCalls.getStubType(timed.getCallOptions()));
    }

    @Test
    public void headersInterceptorAddsExtraHeadersToEveryCall() {
        Metadata.Key<String> token = Metadata.Key.of("x-token", Metadata.ASCII_STRING_MARSHALLER);
        Metadata extra = new Metadata();
        extra.put(token, "abc");
        RecordingChannel channel = new RecordingChannel();
        // parse returns an empty string because no response is ever read, and stream only has to
        // satisfy the builder.
        MethodDescriptor.Marshaller<String> m = new MethodDescriptor.Marshaller<String>() {
            @Override public InputStream stream(String value) { return new ByteArrayInputStream(value.getBytes()); }
            @Override public String parse(InputStream stream) { return ""; }
        };
        MethodDescriptor<String, String> method = MethodDescriptor.<String, String>newBuilder()
                .setType(MethodDescriptor.MethodType.UNARY).setFullMethodName("draws.Results/Latest")
                .setRequestMarshaller(m).setResponseMarshaller(m).build();

        Channel intercepted = ClientInterceptors.intercept(channel, Headers.newHeadersInterceptor(extra));
        // The call starts with empty Metadata, so any x-token that reaches the recorded headers
        // can only have come from the interceptor's extra set.
        intercepted.newCall(method, CallOptions.DEFAULT).start(new ClientCall.Listener<String>() {}, new Metadata());

        assertEquals("abc", channel.started.get(token));
    }
}
