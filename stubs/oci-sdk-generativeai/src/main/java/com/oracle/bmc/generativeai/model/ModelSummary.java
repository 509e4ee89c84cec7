package com.oracle.bmc.generativeai.model;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the cloud SDK's catalogue entry of one model. */
@Value
@Builder
public class ModelSummary {
    String displayName;
    List<ModelCapability> capabilities;
}
