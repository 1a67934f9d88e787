package app.functions;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback; being Kotlin's Function1, Kotlin code can call it as a lambda.
 */
public interface Callback extends Function1<Object, Object> {
    @Override
    Object invoke(Object value);
}
