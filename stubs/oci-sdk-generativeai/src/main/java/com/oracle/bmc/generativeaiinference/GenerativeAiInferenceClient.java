package com.oracle.bmc.generativeaiinference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.oracle.bmc.auth.AuthenticationDetailsProvider;
import com.oracle.bmc.generativeai.GenerativeAiClient;
import com.oracle.bmc.generativeai.model.ModelCapability;
import com.oracle.bmc.generativeai.requests.ListModelsRequest;
import com.oracle.bmc.generativeaiinference.model.BaseChatResponse;
import com.oracle.bmc.generativeaiinference.model.ChatDetails;
import com.oracle.bmc.generativeaiinference.model.CohereChatRequest;
import com.oracle.bmc.generativeaiinference.model.CohereChatResponse;
import com.oracle.bmc.generativeaiinference.model.EmbedTextDetails;
import com.oracle.bmc.generativeaiinference.model.EmbedTextResult;
import com.oracle.bmc.generativeaiinference.model.GenericChatRequest;
import com.oracle.bmc.generativeaiinference.model.GenericChatResponse;
import com.oracle.bmc.generativeaiinference.model.Message;
import com.oracle.bmc.generativeaiinference.model.ServingMode;
import com.oracle.bmc.model.BmcException;

/**
 * Stand-in for the cloud SDK's generative AI inference client. Instead of calling the service it
 * computes embeddings from hashed words and a chat reply from the prompt: when the prompt asks to
 * describe a table, the reply names that table and the columns the prompt lists for it.
 */
public final class GenerativeAiInferenceClient implements AutoCloseable {
    private static final int DIMENSION = 256;
    private final AuthenticationDetailsProvider provider;

    private GenerativeAiInferenceClient(AuthenticationDetailsProvider provider) {
        this.provider = provider;
    }

    public static Builder builder() {
        return new Builder();
    }

    public EmbedTextResult embedText(EmbedTextDetails details) {
        String model = check(details.getCompartmentId(), details.getServingMode(), ModelCapability.TextEmbeddings);
        return new EmbedTextResult(details.getInputs().stream().map(text -> embed(model, text)).toList());
    }

    public BaseChatResponse chat(ChatDetails details) {
        check(details.getCompartmentId(), details.getServingMode(), ModelCapability.Chat);
        if (details.getChatRequest() instanceof CohereChatRequest cohere) {
            return new CohereChatResponse(reply(cohere.getMessage()));
        }
        String prompt = ((GenericChatRequest) details.getChatRequest()).getMessages().stream()
                .map(Message::getContent).collect(Collectors.joining("\n"));
        return new GenericChatResponse(List.of(new Message("ASSISTANT", reply(prompt))));
    }

    @Override
    public void close() {
    }

    /** An on-demand model must be in the catalogue with the capability; returns the model or endpoint. */
    private String check(String compartmentId, ServingMode mode, ModelCapability capability) {
        if (compartmentId == null || compartmentId.isBlank()) {
            throw new BmcException(400, "compartmentId is required");
        }
        if (mode.getEndpointId() != null) {
            return mode.getEndpointId();
        }
        // The SDK client makes no catalogue lookup and leaves unknown models to the service; in
        // this stub the local catalogue decides, and a dedicated endpoint id, returned just above,
        // is never checked.
        try (GenerativeAiClient catalogue = GenerativeAiClient.builder().build(provider)) {
            boolean known = catalogue.listModels(ListModelsRequest.builder().compartmentId(compartmentId).build())
                    .getModelCollection().getItems().stream()
                    .anyMatch(m -> m.getDisplayName().equals(mode.getModelId()) && m.getCapabilities().contains(capability));
            if (!known) {
                throw new BmcException(404, "Model " + mode.getModelId() + " not found for " + capability);
            }
        }
        return mode.getModelId();
    }

    /**
     * Unlike the service's model output, these vectors come only from the model name and the
     * words: each word adds or subtracts one at a hashed index among 256, and the sum is then
     * scaled to unit length.
     */
    private static List<Float> embed(String model, String text) {
        float[] vector = new float[DIMENSION];
        for (String word : text.toLowerCase(Locale.ROOT).split("\\W+")) {
            int hash = (model + ":" + word).hashCode();
            vector[Math.floorMod(hash, DIMENSION)] += (hash >>> 16 & 1) == 0 ? 1 : -1;
        }
        double norm = 0;
        for (float x : vector) {
            norm += x * x;
        }
        List<Float> result = new ArrayList<>();
        for (float x : vector) {
            result.add(norm == 0 ? 0f : (float) (x / Math.sqrt(norm)));
        }
        return result;
    }

    private static String reply(String prompt) {
        Matcher table = Pattern.compile("Table to describe: (\\S+)").matcher(prompt);
        if (!table.find()) {
            return "Received a prompt of " + prompt.split("\\s+").length + " words.";
        }
        String name = table.group(1);
        Matcher block = Pattern.compile("\\nTABLE " + Pattern.quote(name) + "\\n  COLUMNS:\\n((?:    - .*\\n)*)").matcher(prompt);
        List<String> columns = new ArrayList<>();
        if (block.find() && !block.group(1).isEmpty()) {
            for (String line : block.group(1).split("\\n")) {
                columns.add(line.substring(6).split(" ")[0]);
            }
        }
        return "Table " + name + " holds one row per record with the columns " + String.join(", ", columns) + ".";
    }

    public static final class Builder {
        public GenerativeAiInferenceClient build(AuthenticationDetailsProvider provider) {
            return new GenerativeAiInferenceClient(provider);
        }
    }
}
