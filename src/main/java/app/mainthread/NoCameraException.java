package app.mainthread;

/**
 * Thrown when the scanner has no camera to act on.
 */
public final class NoCameraException extends Exception {
}
