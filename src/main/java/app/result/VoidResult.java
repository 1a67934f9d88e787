package app.result;

import kotlin.Unit;

/**
 * The "no value" return of a callback, which is Kotlin's Unit.
 */
public final class VoidResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidResult() {
    }
}
