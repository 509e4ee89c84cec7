package com.oracle.bmc.generativeaiinference.model;

import java.util.List;

import lombok.Value;

/** Stand-in for the cloud SDK's chat response of other models: the reply messages. */
@Value
public class GenericChatResponse extends BaseChatResponse {
    List<Message> choices;
}
