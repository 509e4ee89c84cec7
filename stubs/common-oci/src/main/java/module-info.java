/** Stand-in for the host console's cloud module: profiles of the cloud config file. */
module oracle.dbtools.common.oci {
    requires transitive oci.java.sdk.common;

    exports oracle.dbtools.core.oci;
}
