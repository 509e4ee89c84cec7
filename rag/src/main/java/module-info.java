/**
 * The library behind the ai and annotation commands. Open, so that Jackson can read and write the
 * configuration classes.
 */
open module oracle.dbtools.rag {
    requires static lombok;
    requires com.fasterxml.jackson.databind;
    requires com.github.wnameless.json.flattener;
    requires langchain4j;
    requires langchain4j.core;
    requires langchain4j.document.parser.apache.tika;
    requires langchain4j.embeddings;
    requires oci.java.sdk.generativeai;
    requires oracle.dbtools.common;
    requires oracle.dbtools.common.arbori;

    exports oracle.dbtools.rag.core;
    exports oracle.dbtools.rag.core.config;
    exports oracle.dbtools.rag.enums;
    exports oracle.dbtools.rag.exceptions;
    exports oracle.dbtools.rag.ingest;
    exports oracle.dbtools.rag.utils;
}
