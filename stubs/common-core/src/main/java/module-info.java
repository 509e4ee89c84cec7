/** Stand-in for the host console's core module: message bundles and feature flags. */
module oracle.dbtools.common.core {
    exports oracle.dbtools.core.l8n;
    exports oracle.dbtools.core.feature.flags;
}
