package com.oracle.bmc.generativeaiinference.model;

/** Stand-in for the cloud SDK's chat request, in the Cohere or the generic shape. */
public abstract class BaseChatRequest {
}
