package grpc;

import x9.c_2;
import x9.d_2;

/**
 * A stub to allow clients to do synchronous rpc calls to service S.
 */
public abstract class BlockingStub<S extends BlockingStub<S>> extends AbstractStub<S> {
    /** Creates a stub from the factory with the call options marked as blocking. */
    public static <T extends AbstractStub<T>> T createBlocking(StubFactory<T> factory, d_2 channel_,
            c_2 callOptions_) {
        // The factory gets the options returned by q, carrying the BLOCKING marker, rather than
        // callOptions_ as passed.
        return factory.newStub(channel_, (callOptions_.q(da.c_2.c, da.c_2.d_2.BLOCKING)));
    }

    protected BlockingStub(d_2 channel_, c_2 callOptions_) {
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
            d_2 channel_) {
        // Delegates to createBlocking with c_2.k, so stubs made here differ from createBlocking
        // ones only in their starting options.
        return createBlocking(factory, channel_, c_2.k);
    }
}
