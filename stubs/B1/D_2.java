// Stand-in for Kotlin's NoWhenBranchMatchedException under its obfuscated name; hands on to kotlin-stdlib.
package B1;

public final class D_2 extends kotlin.NoWhenBranchMatchedException {
}
