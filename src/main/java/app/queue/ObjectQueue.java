/*
 * Combines indexed queue operations with disposal and adds no members of its own.
 */
package app.queue;

import app.lifecycle.Disposable;

public interface ObjectQueue<T> extends IndexedQueue<T>, Disposable {
}
