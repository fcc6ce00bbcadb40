package app.lifecycle;

/**
 * An object whose resources its owner releases at the end of its life.
 */
public interface Disposable {
}
