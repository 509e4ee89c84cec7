package com.oracle.bmc.generativeai.model;

import java.util.List;

import lombok.Value;

/** Stand-in for the cloud SDK's page of catalogue entries. */
@Value
public class ModelCollection {
    List<ModelSummary> items;
}
