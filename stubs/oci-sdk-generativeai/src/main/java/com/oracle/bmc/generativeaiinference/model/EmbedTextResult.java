package com.oracle.bmc.generativeaiinference.model;

import java.util.List;

import lombok.Value;

/** Stand-in for the cloud SDK's embedding result: one vector per input text. */
@Value
public class EmbedTextResult {
    List<List<Float>> embeddings;
}
