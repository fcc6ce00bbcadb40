/*
 * Minimal queue contract that the indexed and disposable queue interfaces build on.
 */
package app.queue;

public interface SimpleQueue<T> {
    T poll();

    boolean offer(T value);

    boolean isEmpty();

    void clear();
}
