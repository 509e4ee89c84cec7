package com.oracle.bmc.generativeaiinference.model;

/** Stand-in for the cloud SDK's chat response, in the shape of the request. */
public abstract class BaseChatResponse {
}
