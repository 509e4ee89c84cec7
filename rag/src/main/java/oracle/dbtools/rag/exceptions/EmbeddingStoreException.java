package oracle.dbtools.rag.exceptions;

/** A vector table can't be created or written. */
public class EmbeddingStoreException extends RuntimeException {
    public EmbeddingStoreException(String message) {
        super(message);
    }

    public EmbeddingStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
