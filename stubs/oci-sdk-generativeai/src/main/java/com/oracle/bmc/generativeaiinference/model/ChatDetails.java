package com.oracle.bmc.generativeaiinference.model;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the cloud SDK's chat call: the request, the model and the compartment. */
@Value
@Builder
public class ChatDetails {
    String compartmentId;
    ServingMode servingMode;
    BaseChatRequest chatRequest;
}
