package oracle.dbtools.core.oci;

import com.oracle.bmc.auth.AuthenticationDetailsProvider;

/** Stand-in for the host console's cloud profile: the credentials of one config file section. */
public final class OCIProfile {
    private final AuthenticationDetailsProvider provider;

    OCIProfile(AuthenticationDetailsProvider provider) {
        this.provider = provider;
    }

    public String getTenantId() {
        return provider.getTenantId();
    }

    public AuthenticationDetailsProvider getAuthenticationDetailsProvider() {
        return provider;
    }
}
