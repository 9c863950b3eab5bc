/*
 * Base for the checked decode failures. IS_TEST_RUN is true when the surefire.test.class.path
 * system property is set, and NO_STACK_TRACE is a shared empty trace array.
 */
package barcode.core;

public abstract class ReaderException extends Exception {
    public static final boolean IS_TEST_RUN = System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

    // No stack trace is recorded for these exceptions.
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }

    public ReaderException() {
    }

    public ReaderException(Throwable cause) {
        super(cause);
    }
}
