/*
 * Provides static lookups of localized AI command strings from the resource bundle named by
 * BUNDLE_NAME, loaded with this class's class loader. One private instance is created when the
 * class loads, and every static method delegates to its MessagesBase implementation. get is an
 * alias of getString.
 */
package oracle.dbtools.extension.ai.handler;

import java.util.ResourceBundle;

import oracle.dbtools.core.l8n.MessagesBase;

public class AICommandMessages extends MessagesBase {
    /**
     * Keys looked up in the bundle.
     */
    public static final String AI_CMD_VERSION = "AI_CMD_VERSION";
    public static final String AI_CMD_DESC = "AI_CMD_DESC";
    public static final String AI_CMD_NAME = "AI_CMD_NAME";
    private static final String BUNDLE_NAME = "oracle.dbtools.extension.ai.handler.AICommandMessages";
    private static final AICommandMessages INSTANCE = new AICommandMessages();

    private AICommandMessages() {
        super(BUNDLE_NAME, AICommandMessages.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String format(String key, Object... arguments) {
        return INSTANCE.formatImpl(key, arguments);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
