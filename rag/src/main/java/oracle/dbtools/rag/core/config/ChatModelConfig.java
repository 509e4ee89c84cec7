package oracle.dbtools.rag.core.config;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import oracle.dbtools.rag.enums.ChatModelFamily;

/** A chat model of the cloud's generative AI service and how to reach it. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChatModelConfig {
    /** PROFILE signs in with a profile of the config file, INSTANCE_PRINCIPAL as the compute instance. */
    public enum AuthMode {
        PROFILE, INSTANCE_PRINCIPAL
    }

    private AuthMode authMode;
    private String profileName;
    private String configPath;
    private String compartmentId;
    private ChatModelFamily chatModelFamily;
    private String modelName;
    /** ON-DEMAND (the model name is the model) or DEDICATED (the model name is the endpoint). */
    private String servingType;
}
