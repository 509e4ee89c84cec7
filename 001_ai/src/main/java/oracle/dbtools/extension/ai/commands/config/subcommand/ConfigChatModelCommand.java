/*
 * Builds a chat model configuration from the parsed AI CONFIG CHAT MODEL options and the session's
 * OCI profile setting, then hands it to ModelsConfigManager to persist. The auth mode follows the
 * profile: a non-blank profile name selects PROFILE, and anything else selects INSTANCE_PRINCIPAL.
 * Failures at any step are caught and reported as messages rather than thrown.
 */
package oracle.dbtools.extension.ai.commands.config.subcommand;

import com.google.common.base.Throwables;

import java.sql.Connection;

import oracle.dbtools.extension.ai.commands.config.ConfigMessages;
import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.extension.ai.core.utils.AIUtils;
import oracle.dbtools.extension.ai.handler.AIOptions;
import oracle.dbtools.extension.ai.interfaces.AICommandInterface;
import oracle.dbtools.extension.ai.messages.AIMessages;
import oracle.dbtools.rag.core.config.ChatModelConfig;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.enums.ChatModelFamily;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

/**
 * Command Handler class for 'AI CONFIG CHAT MODEL' subcommand
 */
public class ConfigChatModelCommand implements AICommandInterface {


    /**
     * Configures and persists chat model settings.
     *
     * @param conn          Connection
     * @param ctx           Script runner context
     * @param cmd           ISQL command
     * @param parsedCommand Parsed command object
     */
    @Override
    public void run(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {
        // Every step, saving included, sits in one try, so an exception from any of them ends as a
        // printed error instead of leaving run.
        try {
            AIConfig.setDebugVerboseProperties(parsedCommand);

            // OCI Params
            String modelName = parsedCommand.getOptionValue(AIOptions.Options.MODEL_NAME);
            // Options are read as String; an option of another type fails here and is reported by
            // the catch below.
            String compartmentId = parsedCommand.getOptionValue(AIOptions.Options.COMPARTMENT_ID);
            // Model name, compartment, serving type and config path are taken as given, with no
            // check here for blank or absent values.
            String servingType = parsedCommand.getOptionValue(AIOptions.Options.SERVING_TYPE);
            String ociConfigPath = parsedCommand.getOptionValue(AIOptions.Options.CONFIG_PATH);
            // The profile comes from a context property rather than from a command option, and it
            // is null when the property is unset.
            String profileName = ctx.getStringProperty("oci.profile.name", null);

            // For example, oci.profile.name set to DEFAULT gives PROFILE with that name, while an
            // unset or all-space value gives INSTANCE_PRINCIPAL and passes the null or blank
            // string through as the profile name.
            ChatModelConfig modelConfig = ChatModelConfig.builder()
                    .authMode(profileName != null && !profileName.isBlank()
                            ? ChatModelConfig.AuthMode.PROFILE
                            : ChatModelConfig.AuthMode.INSTANCE_PRINCIPAL)
                    .profileName(profileName)
                    .configPath(AIUtils.resolveOciConfigPath(ociConfigPath))
                    .compartmentId(compartmentId)
                    .chatModelFamily(ChatModelFamily.inferFromModelName(modelName))
                    .modelName(modelName)
                    .servingType(servingType)
                    .build();

            // The success message is printed only if this save returns normally.
            ModelsConfigManager.saveChatModelConfig(modelConfig);
            AIMessages.successMsg(ConfigMessages.get(ConfigMessages.CHAT_MODEL_CONFIGURED));
        } catch (Exception e) {
            // Only the exception message reaches the user.
            AIMessages.errorMsg(e.getMessage());
            // The full stack trace goes to the debug channel.
            AIMessages.debugMsg(Throwables.getStackTraceAsString(e));
        }
    }
}
