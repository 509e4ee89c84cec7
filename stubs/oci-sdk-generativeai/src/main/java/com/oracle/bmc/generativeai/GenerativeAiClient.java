package com.oracle.bmc.generativeai;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import com.oracle.bmc.auth.AuthenticationDetailsProvider;
import com.oracle.bmc.generativeai.model.ModelCapability;
import com.oracle.bmc.generativeai.model.ModelCollection;
import com.oracle.bmc.generativeai.model.ModelSummary;
import com.oracle.bmc.generativeai.requests.ListModelsRequest;
import com.oracle.bmc.generativeai.responses.ListModelsResponse;
import com.oracle.bmc.model.BmcException;

/**
 * Stand-in for the cloud SDK's generative AI management client. It answers from the catalogue
 * file models.properties shipped beside it instead of calling the service.
 */
public final class GenerativeAiClient implements AutoCloseable {
    private GenerativeAiClient() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the SDK, which pages the service's list, this stub returns the whole catalogue at
     * once, sorted by display name.
     */
    public ListModelsResponse listModels(ListModelsRequest request) {
        if (request.getCompartmentId() == null || request.getCompartmentId().isBlank()) {
            throw new BmcException(400, "compartmentId is required");
        }
        Properties catalogue = new Properties();
        try (InputStream in = GenerativeAiClient.class.getResourceAsStream("models.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<ModelSummary> models = new TreeMap<>(catalogue).entrySet().stream()
                .map(e -> ModelSummary.builder().displayName(e.getKey().toString())
                        .capabilities(Arrays.stream(e.getValue().toString().split(","))
                                .map(c -> ModelCapability.valueOf(c.strip())).toList())
                        .build())
                .toList();
        return new ListModelsResponse(new ModelCollection(models));
    }

    @Override
    public void close() {
    }

    public static final class Builder {
        /**
         * The provider is ignored here, unlike the SDK, whose client signs each request with it.
         */
        public GenerativeAiClient build(AuthenticationDetailsProvider provider) {
            return new GenerativeAiClient();
        }
    }
}
