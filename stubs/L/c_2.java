// Stand-in for the camera library's small consumers; kind 3 releases the surface it holds once
// the camera reports it is done with it.
package L;

import android.view.Surface;

import java.util.function.Consumer;

public final class c_2 implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 3:
                ((Surface) target).release();
                return;
            default:
                return;
        }
    }
}
