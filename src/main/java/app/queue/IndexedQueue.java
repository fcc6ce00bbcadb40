/*
 * Extends the basic queue contract with looking up an int value's position.
 */
package app.queue;

public interface IndexedQueue<T> extends SimpleQueue<T> {
    int positionOf(int value);
}
