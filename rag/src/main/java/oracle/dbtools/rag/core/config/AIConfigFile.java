package oracle.dbtools.rag.core.config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** The saved AI configuration: the chat model and the embedding model, each null until configured. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AIConfigFile {
    private ChatModelConfig chatModel;
    private EmbeddingModelConfig embeddingModel;
}
