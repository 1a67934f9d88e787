package loading;

/**
 * Builds the loader for one data class.
 */
public interface LoaderFactory {
}
