/*
 * Reads one properties file through the class loader into a bundle at construction; every lookup
 * and format reads that bundle.
 */
package oracle.dbtools.core.l8n;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Stand-in for the host console's message bundle base: loads {@code <bundle path>.properties}
 * through the given class loader.
 */
public abstract class MessagesBase {
    private final ResourceBundle bundle;

    protected MessagesBase(String bundleName, ClassLoader loader) {
        String resource = bundleName.replace('.', '/') + ".properties";
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) {
                throw new MissingResourceException("Missing bundle " + resource, bundleName, "");
            }
            bundle = new PropertyResourceBundle(in);
        } catch (IOException e) {
            throw new MissingResourceException(e.getMessage(), bundleName, "");
        }
    }

    public ResourceBundle getResourceBundle() {
        return bundle;
    }

    protected String getStringImpl(String key) {
        return bundle.getString(key);
    }

    protected String formatImpl(String key, Object... arguments) {
        return MessageFormat.format(getStringImpl(key), arguments);
    }

    protected Integer getIntegerImpl(String key) {
        return Integer.valueOf(getStringImpl(key).trim());
    }
}
