package oracle.dbtools.rag.core.config;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/** An embedding model of the cloud's generative AI service and how to reach it. */
@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
public class EmbeddingOciModelConfig extends EmbeddingModelConfig {
    /** PROFILE signs in with a profile of the config file, INSTANCE_PRINCIPAL as the compute instance. */
    public enum AuthMode {
        PROFILE, INSTANCE_PRINCIPAL
    }

    private AuthMode authMode;
    private String profileName;
    private String configPath;
    private String compartmentId;
    private String modelName;
    /** ON-DEMAND (the model name is the model) or DEDICATED (the model name is the endpoint). */
    private String servingType;
}
