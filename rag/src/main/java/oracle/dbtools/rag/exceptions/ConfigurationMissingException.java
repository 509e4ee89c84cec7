package oracle.dbtools.rag.exceptions;

/** The saved AI configuration lacks what a command needs. */
public class ConfigurationMissingException extends RuntimeException {
    public ConfigurationMissingException(String message) {
        super(message);
    }

    public ConfigurationMissingException(String message, Throwable cause) {
        super(message, cause);
    }
}
