package oracle.dbtools.rag.utils;

import com.oracle.bmc.auth.AuthenticationDetailsProvider;
import com.oracle.bmc.auth.ConfigFileAuthenticationDetailsProvider;
import com.oracle.bmc.auth.InstancePrincipalsAuthenticationDetailsProvider;
import com.oracle.bmc.model.BmcException;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Sign-in to the cloud's generative AI service and readable errors for its failures. */
public final class OciAuthUtils {
    private OciAuthUtils() {
    }

    /** As the compute instance, or with a profile of the config file. */
    public static AuthenticationDetailsProvider authenticationProvider(boolean instancePrincipal, String configPath,
            String profileName) {
        if (instancePrincipal) {
            return InstancePrincipalsAuthenticationDetailsProvider.builder().build();
        }
        try {
            return new ConfigFileAuthenticationDetailsProvider(configPath, profileName);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the OCI config file " + configPath, e);
        }
    }

    /** Says which operation failed in which compartment, and what the status code usually means. */
    public static RuntimeException mapBmcException(BmcException e, String compartmentId, String operation) {
        String hint = switch (e.getStatusCode()) {
            case 401 -> " Check the OCI config file and profile.";
            case 403, 404 -> " Check the compartment, the model name and the policies that grant access.";
            case 429 -> " Too many requests: try again later.";
            default -> "";
        };
        return new IllegalStateException(String.format("%s failed in compartment %s (HTTP %d): %s.%s", operation,
                compartmentId, e.getStatusCode(), e.getMessage(), hint), e);
    }
}
