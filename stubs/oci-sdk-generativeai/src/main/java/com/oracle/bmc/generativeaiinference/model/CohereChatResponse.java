package com.oracle.bmc.generativeaiinference.model;

import lombok.Value;

/** Stand-in for the cloud SDK's chat response of Cohere models: the reply text. */
@Value
public class CohereChatResponse extends BaseChatResponse {
    String text;
}
