package com.oracle.bmc.generativeaiinference.model;

import lombok.Value;

/** Stand-in for the cloud SDK's serving mode: an on-demand model or a dedicated endpoint. */
@Value
public class ServingMode {
    String modelId;
    String endpointId;

    public static ServingMode onDemand(String modelId) {
        return new ServingMode(modelId, null);
    }

    public static ServingMode dedicated(String endpointId) {
        return new ServingMode(null, endpointId);
    }
}
