package com.oracle.bmc.generativeai.responses;

import com.oracle.bmc.generativeai.model.ModelCollection;

import lombok.Value;

/** Stand-in for the cloud SDK's response listing models. */
@Value
public class ListModelsResponse {
    ModelCollection modelCollection;
}
