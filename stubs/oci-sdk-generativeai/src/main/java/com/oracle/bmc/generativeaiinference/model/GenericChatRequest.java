package com.oracle.bmc.generativeaiinference.model;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the cloud SDK's chat request of other models: a list of messages. */
@Value
@Builder
public class GenericChatRequest extends BaseChatRequest {
    List<Message> messages;
}
