// Stand-in for the image library's obfuscated encoder type, registered per data class.
package s1;

public interface m_2 {
}
