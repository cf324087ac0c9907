// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package locking;

public class LockTimeoutException extends RuntimeException {
    public LockTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
