// Stand-in for Kotlin's Result helper: v throws the failure a Result holds.
package D1;

public final class a_2 {
    public static void v(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
