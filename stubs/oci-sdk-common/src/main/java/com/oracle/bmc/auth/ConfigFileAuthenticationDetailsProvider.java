package com.oracle.bmc.auth;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud SDK's credentials from a config file: an INI file whose [PROFILE]
 * sections hold key=value lines (tenancy, user, fingerprint, key_file, region).
 */
public class ConfigFileAuthenticationDetailsProvider implements AuthenticationDetailsProvider {
    private final Map<String, String> values = new HashMap<>();

    /** Throws IOException when the file can't be read, IllegalArgumentException for an unknown profile. */
    public ConfigFileAuthenticationDetailsProvider(String configPath, String profile) throws IOException {
        String section = null;
        boolean found = false;
        for (String line : Files.readAllLines(Path.of(configPath))) {
            line = line.strip();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip();
                found |= section.equals(profile);
            } else if (line.contains("=") && !line.startsWith("#") && profile.equals(section)) {
                values.put(line.substring(0, line.indexOf('=')).strip(), line.substring(line.indexOf('=') + 1).strip());
            }
        }
        if (!found) {
            throw new IllegalArgumentException("No profile named " + profile + " in " + configPath);
        }
    }

    @Override
    public String getTenantId() {
        return values.get("tenancy");
    }
}
