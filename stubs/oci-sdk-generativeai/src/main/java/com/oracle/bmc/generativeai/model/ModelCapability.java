package com.oracle.bmc.generativeai.model;

/** Stand-in for the cloud SDK's model capabilities. */
public enum ModelCapability {
    TextGeneration, TextSummarization, TextEmbeddings, FineTune, Chat, TextRerank
}
