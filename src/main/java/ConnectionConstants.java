/**
 * Declares an empty interface that Connection implements; it holds no constants.
 */
public interface ConnectionConstants {
}
