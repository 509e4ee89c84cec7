/*
 * Checks the model config store under a fresh home folder: saving a chat model after an embedding
 * model keeps both, the flattened map names values by dotted paths, unparsable file content
 * surfaces as the persistence exception, and the enums infer a chat family from a model name and
 * an embedding provider from a config.
 */
package oracle.dbtools.rag.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.dbtools.rag.enums.ChatModelFamily;
import oracle.dbtools.rag.enums.EmbeddingProvider;
import oracle.dbtools.rag.exceptions.AIConfigPersistenceException;

class ModelsConfigManagerTest {
    @TempDir
    Path home;

    @BeforeEach
    void useTemporaryHome() {
        // Each test gets a new temporary folder as user.home, so the empty map expected first
        // assumes the manager finds its file through that property.
        System.setProperty("user.home", home.toString());
    }

    @Test
    void savingOneModelKeepsTheOtherAndTheMapIsFlattened() {
        assertTrue(ModelsConfigManager.loadConfigAsMap().isEmpty());
        ModelsConfigManager.saveEmbeddingModelConfig(EmbeddingLocalModelConfig.builder().modelPath("m.onnx")
                .tokenizerPath("t.json").poolingMode("MEAN").modelProvider("LOCAL").build());
        // Saved second, so reading the embedding back below shows this save left the first model
        // in place.
        ModelsConfigManager.saveChatModelConfig(ChatModelConfig.builder().modelName("cohere.command-a-03-2025")
                .chatModelFamily(ChatModelFamily.COHERE).build());

        AIConfigFile config = ModelsConfigManager.loadConfig();
        assertEquals("m.onnx", ((EmbeddingLocalModelConfig) config.getEmbeddingModel()).getModelPath());
        Map<String, Object> map = ModelsConfigManager.loadConfigAsMap();
        assertEquals("cohere.command-a-03-2025", map.get("chatModel.modelName"));
        assertEquals("LOCAL", map.get("embeddingModel.modelProvider"));
        assertEquals("MEAN", map.get("embeddingModel.poolingMode"));
    }

    @Test
    void aDamagedFileIsAPersistenceError() throws Exception {
        // The fresh home has no config folder yet, and the write below would fail without creating
        // it.
        Files.createDirectories(ModelsConfigManager.configFile().getParent());
        Files.writeString(ModelsConfigManager.configFile(), "{ not json");
        assertThrows(AIConfigPersistenceException.class, ModelsConfigManager::loadConfig);
    }

    @Test
    void familyFromTheModelNameAndProviderFromTheConfig() {
        // The capitalised name still gives COHERE, so matching ignores case; the second name gives
        // GENERIC.
        assertEquals(ChatModelFamily.COHERE, ChatModelFamily.inferFromModelName("Cohere.command-r-plus"));
        assertEquals(ChatModelFamily.GENERIC, ChatModelFamily.inferFromModelName("meta.llama-3.3-70b-instruct"));
        assertEquals(Optional.of(EmbeddingProvider.OCI),
                EmbeddingProvider.fromModelConfig(EmbeddingOciModelConfig.builder().modelProvider("OCI").build()));
        // An unknown provider string yields an empty Optional rather than an exception.
        assertTrue(EmbeddingProvider.fromModelConfig(EmbeddingLocalModelConfig.builder().modelProvider("GPU").build()).isEmpty());
    }
}
