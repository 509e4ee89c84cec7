/*
 * Keeps the AI configuration in one JSON file. loadConfig reads the file or yields an empty
 * config. Each save method reads the whole file, replaces one model and writes everything back, so
 * the other model survives.
 */
package oracle.dbtools.rag.core.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.github.wnameless.json.flattener.JsonFlattener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import oracle.dbtools.rag.exceptions.AIConfigPersistenceException;

/**
 * Reads and writes the AI configuration, one JSON file under the user's home folder. Saving one
 * model keeps the other.
 */
public final class ModelsConfigManager {
    /**
     * NON_NULL leaves unset fields out of the file and out of the flattened map; the output is
     * indented.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .enable(SerializationFeature.INDENT_OUTPUT);

    private ModelsConfigManager() {
    }

    static Path configFile() {
        // The home folder is read on each call; for example, a home of /home/u gives
        // /home/u/.dbtools/ai-models.json.
        return Path.of(System.getProperty("user.home"), ".dbtools", "ai-models.json");
    }

    /** The saved configuration; an empty one when nothing is saved. */
    public static AIConfigFile loadConfig() {
        Path file = configFile();
        if (!Files.exists(file)) {
            // There is no file yet, so both models are null.
            return new AIConfigFile();
        }
        try {
            return MAPPER.readValue(file.toFile(), AIConfigFile.class);
        } catch (IOException e) {
            throw new AIConfigPersistenceException("Cannot read the AI configuration " + file + ": " + e.getMessage(), e);
        }
    }

    /** The saved configuration with flattened keys such as chatModel.modelName; empty when nothing is saved. */
    public static Map<String, Object> loadConfigAsMap() {
        try {
            // Serializes the loaded config and flattens it; for example,
            // {"chatModel":{"modelName":"m"}} gives the key chatModel.modelName with the value m.
            return JsonFlattener.flattenAsMap(MAPPER.writeValueAsString(loadConfig()));
        } catch (IOException e) {
            throw new AIConfigPersistenceException(e.getMessage(), e);
        }
    }

    public static void saveChatModelConfig(ChatModelConfig config) {
        // Read, change, write: the embedding model saved before stays in the file.
        AIConfigFile file = loadConfig();
        file.setChatModel(config);
        save(file);
    }

    public static void saveEmbeddingModelConfig(EmbeddingModelConfig config) {
        AIConfigFile file = loadConfig();
        file.setEmbeddingModel(config);
        save(file);
    }

    private static void save(AIConfigFile config) {
        Path file = configFile();
        try {
            // Creates the .dbtools folder on the first save and leaves an existing one as it is.
            Files.createDirectories(file.getParent());
            MAPPER.writeValue(file.toFile(), config);
        } catch (IOException e) {
            throw new AIConfigPersistenceException("Cannot write the AI configuration " + file + ": " + e.getMessage(), e);
        }
    }
}
