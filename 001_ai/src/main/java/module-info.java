/**
 * Declares the AI command extension as an open module, so all its packages allow reflective access
 * at run time. It reads the host, LangChain4j, OCI SDK, JDBC and JSON modules, exports only the
 * config and utils packages, and registers AIExtension as a MultiCommandSQLCLService provider.
 */
open module oracle.dbtools.extension.ai {
    // Java
    requires java.sql;
    // Core
    requires oracle.dbtools.common;
    requires oracle.dbtools.common.core;
    requires oracle.dbtools.common.arbori;
    // Third Party
    requires langchain4j;
    requires com.google.common;
    // Lombok is needed at compile time only; the static clause lets the module resolve without it
    // at run time.
    requires static lombok;
    requires oci.java.sdk.common;
    requires com.oracle.database.jdbc;
    requires org.apache.commons.io;
    requires com.fasterxml.jackson.databind;
    requires com.github.wnameless.json.flattener;
    requires oracle.dbtools.common.net;
    requires oracle.dbtools.common.oci;
    requires oracle.dbtools.rag;
    requires langchain4j.core;
    requires oci.java.sdk.generativeai;

    // Exported
    exports oracle.dbtools.extension.ai.core.config;
    exports oracle.dbtools.extension.ai.core.utils;

    // AI Command
    provides oracle.dbtools.extension.MultiCommandSQLCLService with oracle.dbtools.extension.ai.AIExtension;
}
