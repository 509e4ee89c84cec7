package oracle.dbtools.rag.enums;

import java.util.Arrays;
import java.util.Optional;

import oracle.dbtools.rag.core.config.EmbeddingModelConfig;

/** Where embeddings are computed: a local ONNX model or the cloud's generative AI service. */
public enum EmbeddingProvider {
    LOCAL, OCI;

    /** The value saved as the configuration's modelProvider. */
    public String modelProvider() {
        return name();
    }

    public static Optional<EmbeddingProvider> fromModelConfig(EmbeddingModelConfig config) {
        return Arrays.stream(values())
                .filter(provider -> config != null && provider.modelProvider().equalsIgnoreCase(config.getModelProvider()))
                .findFirst();
    }
}
