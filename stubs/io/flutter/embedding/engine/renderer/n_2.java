// Stand-in for the Flutter engine's obfuscated renderer-side channel handed to a plugin binding.
package io.flutter.embedding.engine.renderer;

public interface n_2 {
}
