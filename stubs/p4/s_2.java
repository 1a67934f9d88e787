// Stand-in for the scanner plugin's camera holder: k is the running session, whose h is the bound
// camera (or null), whose q gives its control.
package p4;

public class s_2 {
    public Session k;

    public static final class Session {
        public Camera h;
    }

    public static final class Camera {
        private final Object control;

        public Camera(Object control) {
            this.control = control;
        }

        public Object q() {
            return control;
        }
    }
}
