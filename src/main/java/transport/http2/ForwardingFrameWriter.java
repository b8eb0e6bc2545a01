/*
 * Wraps another HTTP/2 FrameWriter and passes every frame call, arguments and exceptions
 * unchanged, to it. Because the class is abstract, it is used only through subclasses. These
 * override the calls they need to observe or alter and can call super to still reach the wrapped
 * writer.
 */
package transport.http2;

import java.io.IOException;
import java.util.List;

import com.google.common.base.Preconditions;
import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.FrameWriter;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.Settings;
import okio.Buffer;

abstract class ForwardingFrameWriter implements FrameWriter {
    /**
     * Receives every call; the wrapper keeps no buffering or state of its own, so close and flush
     * take effect only through this writer.
     */
    private final FrameWriter delegate;

    public ForwardingFrameWriter(FrameWriter delegate) {
        // Fails at once with a NullPointerException naming "delegate", instead of letting the
        // first frame call fail later.
        this.delegate = Preconditions.checkNotNull(delegate, "delegate");
    }

    @Override
    public void data(boolean outFinished, int streamId, Buffer source, int byteCount) throws IOException {

        delegate.data(outFinished, streamId, source, byteCount);
    }

    @Override
    public int maxDataLength() {

        return delegate.maxDataLength();
    }

    @Override
    public void synStream(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List<Header> headerBlock) throws IOException {

        delegate.synStream(outFinished, inFinished, streamId, associatedStreamId, headerBlock);
    }

    @Override
    public void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData) throws IOException {

        delegate.goAway(lastGoodStreamId, errorCode, debugData);
    }

    @Override
    public void connectionPreface() throws IOException {

        delegate.connectionPreface();
    }

    @Override
    public void close() throws IOException {

        delegate.close();
    }

    @Override
    public void windowUpdate(int streamId, long windowSizeIncrement) throws IOException {

        delegate.windowUpdate(streamId, windowSizeIncrement);
    }

    @Override
    public void rstStream(int streamId, ErrorCode errorCode) throws IOException {

        delegate.rstStream(streamId, errorCode);
    }

    @Override
    public void flush() throws IOException {

        delegate.flush();
    }

    @Override
    public void ping(boolean ack, int payload1, int payload2) throws IOException {

        delegate.ping(ack, payload1, payload2);
    }

    @Override
    public void ackSettings(Settings settings) throws IOException {

        delegate.ackSettings(settings);
    }

    @Override
    public void settings(Settings settings) throws IOException {

        delegate.settings(settings);
    }
}
