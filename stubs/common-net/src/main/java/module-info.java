/** Stand-in for the host console's network module: compartment completion. */
module oracle.dbtools.common.net {
    requires oracle.dbtools.common;
    requires oracle.dbtools.common.oci;

    exports oracle.dbtools.net.commands.completers;
}
