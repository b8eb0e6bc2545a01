package grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.InternalClientCalls;

/**
 * A stub to allow clients to do synchronous rpc calls to service S.
 */
public abstract class BlockingStub<S extends BlockingStub<S>> extends AbstractStub<S> {
    /** Creates a stub from the factory with the call options marked as blocking. */
    public static <T extends AbstractStub<T>> T createBlocking(StubFactory<T> factory, Channel channel_,
            CallOptions callOptions_) {
        // The factory gets the options returned by setStubType, carrying the BLOCKING marker, rather than
        // callOptions_ as passed.
        return factory.newStub(channel_, (InternalClientCalls.setStubType(callOptions_, InternalClientCalls.StubType.BLOCKING)));
    }

    protected BlockingStub(Channel channel_, CallOptions callOptions_) {
        super(channel_, callOptions_);
    }

    /**
     * Returns a new blocking stub for the given channel with the default call options.
     *
     * @param factory the factory that creates the stub
     * @param channel_ a prepared channel
     * @return the new blocking stub
     */
    public static <T extends AbstractStub<T>> T newBlockingStub(StubFactory<T> factory,
            Channel channel_) {
        // Delegates to createBlocking with CallOptions.DEFAULT, so stubs made here differ from createBlocking
        // ones only in their starting options.
        return createBlocking(factory, channel_, CallOptions.DEFAULT);
    }
}
