/*
 * Builds an embedding model configuration for the AI CONFIG EMBEDDING MODEL subcommand and
 * persists it through ModelsConfigManager. The command type id picks the branch: LOCAL reads the
 * model, tokenizer and pooling options into a local config, and OCI reads the model, compartment,
 * serving type and config path along with the session's OCI profile. Any other type id saves
 * nothing and prints nothing. Both branches share one catch, which reports the error message and
 * logs the stack trace for debugging.
 */
package oracle.dbtools.extension.ai.commands.config.subcommand;

import com.google.common.base.Throwables;

import java.sql.Connection;

import oracle.dbtools.extension.ai.commands.config.ConfigMessages;
import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.extension.ai.core.utils.AIUtils;
import oracle.dbtools.extension.ai.handler.AICommands;
import oracle.dbtools.extension.ai.handler.AIOptions;
import oracle.dbtools.extension.ai.interfaces.AICommandInterface;
import oracle.dbtools.extension.ai.messages.AIMessages;
import oracle.dbtools.rag.core.config.EmbeddingLocalModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingOciModelConfig;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.enums.EmbeddingProvider;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

/**
 * Command Handler class for 'AI CONFIG EMBEDDING MODEL' subcommand
 */
public class ConfigEmbeddingModelCommand implements AICommandInterface {

    /**
     * Configures and persists embedding model settings for either LOCAL or OCI providers.
     *
     * @param conn          Connection
     * @param ctx           Script runner context
     * @param cmd           ISQL command
     * @param parsedCommand Parsed command object
     */
    @Override
    public void run(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        try {
            AIConfig.setDebugVerboseProperties(parsedCommand);

            // For Local Model
            if (parsedCommand.getType().getId().equals(AICommands.LOCAL)) {

                // The three local options are read as given, and nothing here checks that the
                // paths exist or that the pooling mode is valid.
                String modelPath = parsedCommand.getOptionValue(AIOptions.Options.MODEL_PATH);
                String tokenizerPath = parsedCommand.getOptionValue(AIOptions.Options.TOKENIZER_PATH);
                String poolingMode = parsedCommand.getOptionValue(AIOptions.Options.POOLING_MODE);

                // The provider value comes from the LOCAL enum constant, so every saved local
                // config carries the same provider tag.
                EmbeddingModelConfig modelConfig =  EmbeddingLocalModelConfig.builder()
                        .modelPath(modelPath)
                        .tokenizerPath(tokenizerPath)
                        .poolingMode(poolingMode)
                        .modelProvider(EmbeddingProvider.LOCAL.modelProvider())
                        .build();
                // This uses the same manager method as the OCI branch, and the success message
                // follows only if the save returns normally.
                ModelsConfigManager.saveEmbeddingModelConfig(modelConfig);
                AIMessages.successMsg(ConfigMessages.get(ConfigMessages.EMBEDDING_MODEL_CONFIGURED));

            } else if (parsedCommand.getType().getId().equals(AICommands.OCI)) {

                String modelName = parsedCommand.getOptionValue(AIOptions.Options.MODEL_NAME);
                String compartmentId = parsedCommand.getOptionValue(AIOptions.Options.COMPARTMENT_ID);
                String servingType = parsedCommand.getOptionValue(AIOptions.Options.SERVING_TYPE);
                String ociConfigPath = parsedCommand.getOptionValue(AIOptions.Options.CONFIG_PATH);
                // As in the chat model command, the profile is read from the context property
                // rather than from an option.
                String profileName = ctx.getStringProperty("oci.profile.name", null);

                // Uses the same auth choice as the chat command: profile DEFAULT gives PROFILE,
                // and a null or blank name gives INSTANCE_PRINCIPAL. The user's config path goes
                // through AIUtils.resolveOciConfigPath before it is stored.
                EmbeddingModelConfig modelConfig = EmbeddingOciModelConfig.builder()
                        .authMode(profileName != null && !profileName.isBlank()
                            ? EmbeddingOciModelConfig.AuthMode.PROFILE
                                : EmbeddingOciModelConfig.AuthMode.INSTANCE_PRINCIPAL)
                        .profileName(profileName)
                        .configPath(AIUtils.resolveOciConfigPath(ociConfigPath))
                        .compartmentId(compartmentId)
                        .modelName(modelName)
                        .servingType(servingType)
                        .modelProvider(EmbeddingProvider.OCI.modelProvider())
                        .build();

                // The success message is reached only after the save completes without throwing.
                ModelsConfigManager.saveEmbeddingModelConfig(modelConfig);
                AIMessages.successMsg(ConfigMessages.get(ConfigMessages.EMBEDDING_MODEL_CONFIGURED));
            }
        } catch (Exception e) {
            // If getType() or getId() returns null, the resulting NullPointerException is caught
            // here as well, and its message may be null.
            AIMessages.errorMsg(e.getMessage());
            AIMessages.debugMsg(Throwables.getStackTraceAsString(e));
        }
    }
}
