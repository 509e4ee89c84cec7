package com.oracle.bmc.generativeai.requests;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the cloud SDK's request for the models of a compartment. */
@Value
@Builder
public class ListModelsRequest {
    String compartmentId;
}
