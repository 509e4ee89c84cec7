package com.oracle.bmc.generativeaiinference.model;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the cloud SDK's embedding call: the texts, the model and the compartment. */
@Value
@Builder
public class EmbedTextDetails {
    List<String> inputs;
    ServingMode servingMode;
    String compartmentId;
}
