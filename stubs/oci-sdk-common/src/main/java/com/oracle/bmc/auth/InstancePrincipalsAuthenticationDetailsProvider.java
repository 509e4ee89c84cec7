package com.oracle.bmc.auth;

/**
 * Stand-in for the cloud SDK's instance credentials. The real one asks the instance's metadata
 * service; the stand-in calls no address and takes the tenancy from the OCI_TENANCY variable.
 */
public class InstancePrincipalsAuthenticationDetailsProvider implements AuthenticationDetailsProvider {
    private InstancePrincipalsAuthenticationDetailsProvider() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String getTenantId() {
        return System.getenv("OCI_TENANCY");
    }

    public static final class Builder {
        public InstancePrincipalsAuthenticationDetailsProvider build() {
            return new InstancePrincipalsAuthenticationDetailsProvider();
        }
    }
}
