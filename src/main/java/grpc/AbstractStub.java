package grpc;

import java.util.concurrent.TimeUnit;

import com.google.common.base.Preconditions;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * A base class for client-side stubs.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {
    /**
     * Type for stubs that has only channel and call-options arguments in the constructor.
     */
    public interface StubFactory<T extends AbstractStub<T>> {
        /**
         * Used by the static creators to build a concrete stub with options already adjusted.
         */
        T newStub(Channel channel, CallOptions callOptions);
    }

    /**
     * Both fields are final; every change of options goes through build, producing a new stub
     * while this one stays as it was.
     */
    private final Channel channel;
    private final CallOptions callOptions;

    /**
     * The constructor.
     *
     * @param channel the channel which lower-level requests will be sent to; must not be null
     * @param callOptions the call options; must not be null
     */
    protected AbstractStub(Channel channel, CallOptions callOptions) {
        this.channel = Preconditions.checkNotNull(channel, "channel");
        this.callOptions = Preconditions.checkNotNull(callOptions, "callOptions");
    }

    /**
     * Returns the built object of its own type, with the specified callOptions and channel.
     *
     * @param channel the channel which lower-level requests will be sent to
     * @param callOptions the call options
     */
    protected abstract S build(Channel channel, CallOptions callOptions);

    /**
     * Returns the call options that are currently being used for the stub.
     *
     * @return the current call options
     */
    public final CallOptions getCallOptions() {
        return callOptions;
    }

    /**
     * Returns the channel that lower level request will sent to.
     *
     * @return the channel used by the stub
     */
    public final Channel getChannel() {
        return channel;
    }

    /**
     * Returns a new stub with the same channel and the deadline set to
     * {@code duration} from now.
     *
     */
    public final S withDeadlineAfter(long duration, TimeUnit unit) {
        // Relies on build returning a stub made from these arguments; a build that returned this
        // would drop the deadline.
        return build(channel, callOptions.withDeadlineAfter(duration, unit));
    }
}
