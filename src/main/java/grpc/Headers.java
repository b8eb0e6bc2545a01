package grpc;

import com.google.common.base.Preconditions;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ForwardingClientCall;

/**
 * Factory class for metadata mutation interceptors.
 */
public final class Headers {

    private static final class HeadersInterceptor implements ClientInterceptor {

        private final Metadata headers;

        HeadersInterceptor(Metadata extraHeaders) {
            this.headers = Preconditions.checkNotNull(extraHeaders, "extraHeaders");
        }

        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
                MethodDescriptor<ReqT, RespT> method,
                CallOptions callOptions,
                Channel next) {
            // Wraps each call created by next, so every call started through this interceptor gets
            // the extra headers.
            return new HeadersClientCall<>(next.newCall(method, callOptions));
        }

        private final class HeadersClientCall<ReqT, RespT>
                extends ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT> {

            HeadersClientCall(ClientCall<ReqT, RespT> delegate) {
                super(delegate);
            }

            @Override
            public void start(ClientCall.Listener<RespT> responseListener, Metadata delegateHeaders) {
                // Must run before super.start, so the metadata handed on already holds the extra
                // headers. The same headers object is applied to every call.
                delegateHeaders.merge(headers);
                super.start(responseListener, delegateHeaders);
            }
        }
    }

    /** Creates an interceptor that merges the extra headers into outgoing metadata. */
    public static ClientInterceptor newHeadersInterceptor(Metadata extraHeaders) {
        return new HeadersInterceptor(extraHeaders);
    }
}
