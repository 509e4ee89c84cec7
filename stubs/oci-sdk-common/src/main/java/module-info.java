/** Stand-in for the cloud SDK's common module: authentication and service errors. */
module oci.java.sdk.common {
    exports com.oracle.bmc.auth;
    exports com.oracle.bmc.model;
}
