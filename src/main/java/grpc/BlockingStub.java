package grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.InternalClientCalls;

/**
 * A stub to allow clients to do synchronous rpc calls to service S.
 */
public abstract class BlockingStub<S extends BlockingStub<S>> extends AbstractStub<S> {
    /** Creates a stub from the factory with the call options marked as blocking. */
    public static <T extends AbstractStub<T>> T createBlocking(StubFactory<T> factory, Channel channel,
            CallOptions callOptions) {
        // The factory gets the options returned by setStubType, carrying the BLOCKING marker, rather than
        // callOptions as passed.
        return factory.newStub(channel, InternalClientCalls.setStubType(callOptions, InternalClientCalls.StubType.BLOCKING));
    }

    protected BlockingStub(Channel channel, CallOptions callOptions) {
        super(channel, callOptions);
    }

    /**
     * Returns a new blocking stub for the given channel with the default call options.
     *
     * @param factory the factory that creates the stub
     * @param channel a prepared channel
     * @return the new blocking stub
     */
    public static <T extends AbstractStub<T>> T newBlockingStub(StubFactory<T> factory,
            Channel channel) {
        // Delegates to createBlocking with CallOptions.DEFAULT, so stubs made here differ from createBlocking
        // ones only in their starting options.
        return createBlocking(factory, channel, CallOptions.DEFAULT);
    }
}
