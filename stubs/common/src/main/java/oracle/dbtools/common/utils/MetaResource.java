package oracle.dbtools.common.utils;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the host console's resource handle: a path read through a class loader. */
public class MetaResource {
    private final ClassLoader loader;
    private final String path;

    public MetaResource(ClassLoader loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    public InputStream openStream() throws IOException {
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Missing resource " + path);
        }
        return in;
    }
}
