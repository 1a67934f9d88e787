// Stand-in for a small obfuscated lambda class: kind 14 hands the recovered key bytes c (or the
// failure) on to the continuation in the dispatcher's tertiary slot; other kinds hand on to a.
// As a provider it hands out a.
package V0;

import app.storage.TaggedDispatcher;

public final class b_2 implements d4.j_2, W1.b_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public b_2(Object a, Object b, Object c, int kind, boolean flag) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = kind;
    }

    private d4.j_2 next() {
        return d == 14 ? (d4.j_2) ((TaggedDispatcher) a).tertiary : (d4.j_2) a;
    }

    public void onSuccess(Object result) {
        next().onSuccess(d == 14 ? c : result);
    }

    public void j(Exception e) {
        next().j(e);
    }

    public Object get() {
        return a;
    }
}
