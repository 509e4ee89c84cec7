package oracle.dbtools.rag.exceptions;

/** The AI configuration file can't be read or written. */
public class AIConfigPersistenceException extends RuntimeException {
    public AIConfigPersistenceException(String message) {
        super(message);
    }

    public AIConfigPersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
