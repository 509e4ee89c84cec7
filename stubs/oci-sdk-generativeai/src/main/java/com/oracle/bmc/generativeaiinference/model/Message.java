package com.oracle.bmc.generativeaiinference.model;

import lombok.Value;

/** Stand-in for the cloud SDK's chat message: a role (USER, SYSTEM, ASSISTANT) and its text. */
@Value
public class Message {
    String role;
    String content;
}
