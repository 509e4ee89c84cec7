/*
 * Gives static access to the localized strings of the AI CONFIG commands. One eagerly created
 * instance loads a resource bundle by name, and each static method delegates to the matching
 * MessagesBase method on that instance.
 */
package oracle.dbtools.extension.ai.commands.config;

import java.util.ResourceBundle;

import oracle.dbtools.core.l8n.MessagesBase;

public class ConfigMessages extends MessagesBase {

    // CONSTANT VALUES
    public static final String CHAT_MODEL_CONFIGURED = "CHAT_MODEL_CONFIGURED";
    /**
     * Each constant holds its own name and serves as a key into the bundle, not as display text.
     */
    public static final String START_CHAT_MODEL_CONFIG = "START_CHAT_MODEL_CONFIG";
    public static final String EMBEDDING_MODEL_CONFIGURED = "EMBEDDING_MODEL_CONFIGURED";
    public static final String START_EMBEDDING_MODEL_CONFIG = "START_EMBEDDING_MODEL_CONFIG";
    public static final String CHAT_MODEL_CONFIG_MISSING = "CHAT_MODEL_CONFIG_MISSING";
    public static final String EFFECTIVE_OCI_PROFILE = "EFFECTIVE_OCI_PROFILE";
    public static final String EMBEDDING_TABLES_CONFIGURED = "EMBEDDING_TABLES_CONFIGURED";
    public static final String EFFECTIVE_OCI_CONFIG_PATH = "EFFECTIVE_OCI_CONFIG_PATH";
    public static final String AI_CONFIG_MISSING = "AI_CONFIG_MISSING";
    /**
     * Fully qualified base name of the bundle resource, which is resolved through this class's
     * loader.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.extension.ai.commands.config.ConfigMessages"; //$NON-NLS-1$
    /**
     * Created during class initialization, so the bundle is set up before any static getter can
     * run.
     */
    private static final ConfigMessages INSTANCE = new ConfigMessages();

    private ConfigMessages() {
        super(BUNDLE_NAME, ConfigMessages.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key){
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias of getString, which the config commands call as ConfigMessages.get(KEY).
     */
    public static String get(String key){
        return getString(key);
    }

    public static String format(String key, Object... arguments){
        return INSTANCE.formatImpl(key, arguments);
    }

    /**
     * Reads the value stored under the key as an Integer instead of as text.
     */
    public static Integer getInteger(String key){
        return INSTANCE.getIntegerImpl(key);
    }
}
