package oracle.dbtools.core.oci;

import java.io.IOException;
import java.nio.file.Path;

import com.oracle.bmc.auth.ConfigFileAuthenticationDetailsProvider;

/** Stand-in for the host console's cloud profiles, read from ~/.oci/config. */
public final class OCIProfiles {
    private final String configPath;

    private OCIProfiles(String configPath) {
        this.configPath = configPath;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The named profile, DEFAULT when no name is given; null when the file has no such profile. */
    public OCIProfile getProfile(String name) throws IOException {
        String profile = name == null || name.isBlank() ? "DEFAULT" : name;
        try {
            return new OCIProfile(new ConfigFileAuthenticationDetailsProvider(configPath, profile));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static final class Builder {
        public OCIProfiles build() {
            return new OCIProfiles(Path.of(System.getProperty("user.home"), ".oci", "config").toString());
        }
    }
}
