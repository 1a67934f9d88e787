// Stand-in for the camera plugin's surface-producer callback bound to a surface request.
package A0;

import io.flutter.view.TextureRegistry;

public final class v_2 implements TextureRegistry.SurfaceProducer.Callback {
    public final Object target;
    public final int kind;

    public v_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
