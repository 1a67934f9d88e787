// Stand-in for the camera library's capture-config unpacker: a fills the builder from the config.
package r;

public interface s_2 {
    void a(M.e0_2 config, D.x_2 builder);
}
