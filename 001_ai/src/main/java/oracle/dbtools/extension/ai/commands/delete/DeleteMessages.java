package oracle.dbtools.extension.ai.commands.delete;

import java.util.ResourceBundle;

import oracle.dbtools.core.l8n.MessagesBase;

/**
 * Localized messages for the DELETE command. They are read through one shared instance from the
 * bundle named by BUNDLE_NAME.
 */
public class DeleteMessages extends MessagesBase {

    /**
     * Each constant's value is its own bundle key. DeleteCommand passes the same keys as string
     * literals, so a renamed key must change in both places.
     */
    public static final String DELETING_DOCUMENT = "DELETING_DOCUMENT";
    public static final String DOCUMENT_DELETED = "DOCUMENT_DELETED";
    public static final String DELETION_ELIGIBILITY_CHECK = "DELETION_ELIGIBILITY_CHECK";
    public static final String NO_DOCUMENT_FOUND_FOR_TABLE = "NO_DOCUMENT_FOUND_FOR_TABLE";
    /**
     * Must match the package and base name of the properties bundle, because it is loaded through
     * this class's class loader.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.extension.ai.commands.delete.DeleteMessages";
    /**
     * Created once when the class loads. Every static method delegates to it.
     */
    private static final DeleteMessages INSTANCE = new DeleteMessages();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private DeleteMessages() {
        super(BUNDLE_NAME, DeleteMessages.class.getClassLoader());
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
