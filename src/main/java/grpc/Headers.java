package grpc;

import n5.n_2;

import x9.c_2;
import x9.d_2;
import x9.g_2;
import x9.h_2;
import x9.w0_2;
import x9.x0_2;
import x9.y_2;

/**
 * Factory class for metadata mutation interceptors.
 */
public final class Headers {

    private static final class HeadersInterceptor implements h_2 {

        private final w0_2 headers;

        HeadersInterceptor(w0_2 extraHeaders) {
            this.headers = n_2.p(extraHeaders, "extraHeaders");
        }

        @Override
        public <ReqT, RespT> g_2<ReqT, RespT> a(
                x0_2<ReqT, RespT> method,
                c_2 callOptions,
                d_2 next) {
            // Wraps each call created by next, so every call started through this interceptor gets
            // the extra headers.
            return new HeadersClientCall<>(next.f(method, callOptions));
        }

        private final class HeadersClientCall<ReqT, RespT>
                extends y_2.a_2<ReqT, RespT> {

            HeadersClientCall(g_2<ReqT, RespT> delegate) {
                super(delegate);
            }

            @Override
            public void e(g_2.a_2<RespT> responseListener, w0_2 delegateHeaders) {
                // Must run before super.e, so the metadata handed on already holds the extra
                // headers. The same headers object is applied to every call.
                delegateHeaders.l(headers);
                super.e(responseListener, delegateHeaders);
            }
        }
    }

    /** Creates an interceptor that merges the extra headers into outgoing metadata. */
    public static h_2 newHeadersInterceptor(w0_2 extraHeaders) {
        return new HeadersInterceptor(extraHeaders);
    }
}
