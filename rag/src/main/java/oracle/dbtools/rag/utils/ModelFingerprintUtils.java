package oracle.dbtools.rag.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import oracle.dbtools.rag.core.config.EmbeddingLocalModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingOciModelConfig;

/** Fingerprints of embedding models, so that a vector table only takes vectors of one model. */
public final class ModelFingerprintUtils {
    private ModelFingerprintUtils() {
    }

    /**
     * SHA-256, in hex, of the provider and what picks the model: the model file and pooling mode of
     * a local model, the model name of a cloud one.
     */
    public static String generateModelFingerprint(EmbeddingModelConfig config) {
        String model = config instanceof EmbeddingLocalModelConfig local ? local.getModelPath() + "|" + local.getPoolingMode()
                : ((EmbeddingOciModelConfig) config).getModelName();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((config.getModelProvider() + "|" + model).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
