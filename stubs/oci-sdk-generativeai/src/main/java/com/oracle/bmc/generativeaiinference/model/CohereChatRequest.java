package com.oracle.bmc.generativeaiinference.model;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the cloud SDK's chat request of Cohere models: one message. */
@Value
@Builder
public class CohereChatRequest extends BaseChatRequest {
    String message;
}
