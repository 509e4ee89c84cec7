/*
 * Base of the embedding configs, whose subclass Jackson picks by modelProvider.
 */
package oracle.dbtools.rag.core.config;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/** An embedding model; modelProvider (an EmbeddingProvider value) tells which kind it is. */
@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "modelProvider", visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = EmbeddingLocalModelConfig.class, name = "LOCAL"),
        @JsonSubTypes.Type(value = EmbeddingOciModelConfig.class, name = "OCI") })
public abstract class EmbeddingModelConfig {
    // Jackson writes this field as the type id and, since it is visible, also sets it when
    // reading. It must hold LOCAL or OCI, matching the subclass, or the saved JSON won't read
    // back.
    private String modelProvider;
}
