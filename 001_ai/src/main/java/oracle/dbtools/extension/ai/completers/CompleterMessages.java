package oracle.dbtools.extension.ai.completers;

import oracle.dbtools.core.l8n.MessagesBase;

/**
 * Static access to the localized strings of the completers' bundle; the constants are bundle keys,
 * not text.
 */
public class CompleterMessages extends MessagesBase {

    public static final String LISTING_OCI_MODELS_FOR_COMPLETION = "LISTING_OCI_MODELS_FOR_COMPLETION";
    /**
     * Must match the base name of the properties bundle next to this class.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.extension.ai.completers.CompleterMessages"; //$NON-NLS-1$
    private static final CompleterMessages INSTANCE = new CompleterMessages();

    private CompleterMessages() {
        super(BUNDLE_NAME, CompleterMessages.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias of getString.
     */
    public static String get(String key) {
        return getString(key);
    }
}
