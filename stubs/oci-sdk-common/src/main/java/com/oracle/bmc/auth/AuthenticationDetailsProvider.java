package com.oracle.bmc.auth;

/** Stand-in for the cloud SDK's credentials of the calling user or instance. */
public interface AuthenticationDetailsProvider {
    String getTenantId();
}
