/**
 * Stand-in for the host console's main module: the script runner context, command listeners, the
 * command parser, completers, query files, the extension service types and the console itself.
 */
module oracle.dbtools.common {
    requires transitive java.sql;
    requires java.logging;
    requires java.xml;

    exports oracle.dbtools.app;
    exports oracle.dbtools.common.utils;
    exports oracle.dbtools.console;
    exports oracle.dbtools.extension;
    exports oracle.dbtools.raptor.newscriptrunner;
    exports oracle.dbtools.raptor.newscriptrunner.util.command;
    exports oracle.dbtools.raptor.newscriptrunner.util.completer;
    exports oracle.dbtools.raptor.newscriptrunner.util.parser;
    exports oracle.dbtools.raptor.newscriptrunner.util.transformer.basic;
    exports oracle.dbtools.raptor.query;
    exports oracle.dbtools.runner;
    exports oracle.dbtools.util;

    uses oracle.dbtools.extension.MultiCommandSQLCLService;
}
