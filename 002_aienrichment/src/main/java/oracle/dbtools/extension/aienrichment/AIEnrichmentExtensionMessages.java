package oracle.dbtools.extension.aienrichment;

import oracle.dbtools.core.l8n.MessagesBase;

/**
 * Message lookups for the annotation command, through one shared instance loaded with this
 * class's class loader.
 */
public class AIEnrichmentExtensionMessages extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages";
    private static final AIEnrichmentExtensionMessages INSTANCE = new AIEnrichmentExtensionMessages();

    private AIEnrichmentExtensionMessages() {
        super(BUNDLE_NAME, AIEnrichmentExtensionMessages.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String format(String key, Object... arguments) {
        return INSTANCE.formatImpl(key, arguments);
    }
}
