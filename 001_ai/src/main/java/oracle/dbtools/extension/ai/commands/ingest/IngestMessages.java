package oracle.dbtools.extension.ai.commands.ingest;

import java.util.ResourceBundle;

import oracle.dbtools.core.l8n.MessagesBase;

/**
 * Localized messages for the INGEST command. They are read through one shared instance from the
 * bundle named by BUNDLE_NAME.
 */
public class IngestMessages extends MessagesBase {

    /**
     * Each constant's value is its own bundle key. IngestCommand passes the same keys as string
     * literals, so a renamed key must change in the properties file and in those literals.
     */
    public static final String PATH_ALREADY_INGESTED = "PATH_ALREADY_INGESTED";
    public static final String EMBEDDING_TABLE_DOES_NOT_EXIST =
            "EMBEDDING_TABLE_DOES_NOT_EXIST";
    public static final String NO_EMBEDDING_MODEL_FOR_TARGET_TABLE =
            "NO_EMBEDDING_MODEL_FOR_TARGET_TABLE";
    public static final String UPSERTING_MODEL_METADATA = "UPSERTING_MODEL_METADATA";
    public static final String NOT_A_DIRECTORY = "NOT_A_DIRECTORY";
    public static final String UNSUPPORTED_EMBEDDING_MODEL_PROVIDER =
            "UNSUPPORTED_EMBEDDING_MODEL_PROVIDER";
    public static final String START_SINGLE_FILE = "START_SINGLE_FILE";
    public static final String CREATING_EMBEDDING_TABLE = "CREATING_EMBEDDING_TABLE";
    public static final String HASH_COMPUTE_FAILED = "HASH_COMPUTE_FAILED";
    public static final String PROCESSED_FILE = "PROCESSED_FILE";
    public static final String TARGET_TABLE_EMBEDDING_MODEL_ERROR =
            "TARGET_TABLE_EMBEDDING_MODEL_ERROR";
    public static final String HASH_EMPTY = "HASH_EMPTY";
    public static final String INITIALIZING_EMBEDDING_MODEL = "INITIALIZING_EMBEDDING_MODEL";
    public static final String PATH_DOES_NOT_EXIST = "PATH_DOES_NOT_EXIST";
    public static final String EMBEDDING_MODEL_CONFIG_MISSING =
            "EMBEDDING_MODEL_CONFIG_MISSING";
    public static final String REGISTERING_DOCUMENT = "REGISTERING_DOCUMENT";
    public static final String START_DIRECTORY_SCAN = "START_DIRECTORY_SCAN";
    public static final String NO_NEW_DOCUMENTS_INGESTED = "NO_NEW_DOCUMENTS_INGESTED";
    public static final String CREATING_METADATA_TABLE = "CREATING_METADATA_TABLE";
    public static final String EMBEDDINGS_GENERATED = "EMBEDDINGS_GENERATED";
    /**
     * Must match the package and base name of the properties bundle, because loading goes through
     * this class's class loader.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.extension.ai.commands.ingest.IngestMessages";
    /**
     * Created once when the class loads. Every static method delegates to it.
     */
    private static final IngestMessages INSTANCE = new IngestMessages();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private IngestMessages() {
        super(BUNDLE_NAME, IngestMessages.class.getClassLoader());
    }

    /**
     * Gets the bundle
     *
     * @return the bundle
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Gets the string for the given key from this resource bundle.
     *
     * @param key The key for the desired string
     * @return the string for the given key
     */
    public static String getString(final String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Gets the string for the given key from this resource bundle.
     *
     * @param key The key for the desired string
     * @return the string for the given key
     */
    public static String get(final String key) {
        return getString(key);
    }

    /**
     * Formats the message identified by the key from this bundle with the supplied arguments.
     *
     * @param key The key for the desired string
     * @param arguments The arguments for the message
     * @return The formatted string
     */
    public static String format(final String key, final Object... arguments) {
        // The arguments fill the keyed message's placeholders. For example, PROCESSED_FILE takes
        // the processed count, the total and the relative path.
        return INSTANCE.formatImpl(key, arguments);
    }

    /**
     * Returns the {@link java.lang.Integer} value of the message for the given key.
     *
     * @param key The key for the desired string
     * @return The integer value
     */
    public static Integer getInteger(final String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
