package oracle.dbtools.rag.exceptions;

/** The tables that register vector tables and documents can't be created or written. */
public class MetadataTableException extends RuntimeException {
    public MetadataTableException(String message) {
        super(message);
    }

    public MetadataTableException(String message, Throwable cause) {
        super(message, cause);
    }
}
