package app.handler;

/**
 * A message value that ResultCallback forwards as it is.
 */
public final class Entry {
}
