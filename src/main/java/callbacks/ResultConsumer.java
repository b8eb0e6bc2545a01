/*
 * Declares a single-method callback that receives one result of type T.
 */
package callbacks;

public interface ResultConsumer<T> {
    void accept(T result);
}
