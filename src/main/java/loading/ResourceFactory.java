package loading;

/**
 * Builds one resource class from one data class.
 */
public interface ResourceFactory {
}
