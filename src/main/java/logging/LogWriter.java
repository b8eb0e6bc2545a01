package logging;

/**
 * Instance access to {@link Logger}, for callers that hold a writer.
 */
public final class LogWriter {

    private static final LogWriter INSTANCE = new LogWriter();

    private LogWriter() {
    }

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        // Writes at info level under Logger.TAG.
        Logger.info(message);
    }
}
