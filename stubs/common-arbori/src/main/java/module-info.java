/** Stand-in for the host console's parser module: database object name helpers. */
module oracle.dbtools.common.arbori {
    exports oracle.arbori.util;
}
