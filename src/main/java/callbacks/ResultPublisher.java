/*
 * Narrows Publisher so subscribe takes a raw, untyped Subscriber parameter.
 */
package callbacks;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public interface ResultPublisher<T> extends Publisher<T> {
    @Override
    void subscribe(Subscriber s);
}
