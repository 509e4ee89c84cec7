/**
 * Stand-in for the cloud SDK's generative AI modules: the model catalogue client and the
 * inference client (embeddings and chat).
 */
module oci.java.sdk.generativeai {
    requires transitive oci.java.sdk.common;
    requires static lombok;

    exports com.oracle.bmc.generativeai;
    exports com.oracle.bmc.generativeai.model;
    exports com.oracle.bmc.generativeai.requests;
    exports com.oracle.bmc.generativeai.responses;
    exports com.oracle.bmc.generativeaiinference;
    exports com.oracle.bmc.generativeaiinference.model;
}
