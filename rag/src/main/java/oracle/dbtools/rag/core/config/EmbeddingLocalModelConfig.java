package oracle.dbtools.rag.core.config;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/** A local ONNX embedding model: its model and tokenizer files and its pooling mode. */
@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
public class EmbeddingLocalModelConfig extends EmbeddingModelConfig {
    private String modelPath;
    private String tokenizerPath;
    private String poolingMode;
}
