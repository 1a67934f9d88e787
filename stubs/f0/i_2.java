// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver: A attaches the completer.
package f0;

public interface i_2 {
    Object A(h completer);
}
