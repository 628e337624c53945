package lib.core;

/**
 * Runtime exception for a failed initialization; the message names what was
 * being initialized and the original cause is kept.
 */
public class InitException extends RuntimeException {

    public Throwable cause;

    public InitException(String msg, Throwable cause) {
        // With a cause, the message holds both the name and the cause's text. Without one, msg is
        // used alone.
        super(cause != null ? ("Exception while initializing " + msg + ": " + cause) : msg);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
