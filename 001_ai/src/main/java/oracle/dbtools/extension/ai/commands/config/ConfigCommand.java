package oracle.dbtools.extension.ai.commands.config;

import com.google.common.base.Throwables;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.extension.ai.core.utils.AIUtils;
import oracle.dbtools.extension.ai.handler.AIOptions;
import oracle.dbtools.extension.ai.interfaces.AICommandInterface;
import oracle.dbtools.extension.ai.messages.AIMessages;
import oracle.dbtools.rag.core.config.ModelsConfigManager;
import oracle.dbtools.rag.exceptions.ConfigurationMissingException;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

/**
 * Command Handler class for 'AI CONFIG' command
 */
public class ConfigCommand implements AICommandInterface {

    /**
     * Parses the options for 'AI CONFIG' command and lists the saved
     * configuration when requested.
     *
     * @param conn          Connection
     * @param ctx           Script runner context
     * @param cmd           ISQL command
     * @param parsedCommand Parsed command object
     */
    @Override
    public void run(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd, ParsedCommand parsedCommand) {

        try {
            // Applied first, so debug and verbose settings hold for everything after, including
            // error reporting.
            AIConfig.setDebugVerboseProperties(parsedCommand);

            boolean list = parsedCommand.isFlagSet(AIOptions.Options.LIST);

            // Loaded on every run; without LIST the map is not used and nothing is printed.
            Map<String, Object> configMap = ModelsConfigManager.loadConfigAsMap();

            if (list) {
                // A null map and an empty map are both reported as missing configuration.
                if (configMap == null || configMap.isEmpty()) {
                    throw new ConfigurationMissingException(
                            ConfigMessages.get("AI_CONFIG_MISSING")
                    );
                }
                printConfig(configMap);
            }

        } catch (ConfigurationMissingException e) {
            // Missing configuration is an expected case: only the message is shown, with no stack
            // trace.
            AIMessages.errorMsg(e.getMessage());
        } catch (Exception e) {
            AIMessages.errorMsg(e.getMessage());
            // Other failures also log the stack trace at debug level.
            AIMessages.debugMsg(Throwables.getStackTraceAsString(e));
        }
    }

    /**
     * Prints the effective AI configuration in a formatted table.
     *
     * @param config Configuration map to display
     */
    private void printConfig(Map<String, Object> config) {
        List<String> header = new ArrayList<>();
        header.add("CONFIG NAME");
        header.add("VALUE");
        List<List<String>> table = new ArrayList<>();
        table.add(header);
        // Rows follow the map's iteration order; the header row stays first.
        config.forEach((k,v) -> {
            List<String> row = new ArrayList<>();
            row.add(k);
            // Null values become empty cells so every row holds two strings.
            if(v == null ){
                row.add("");
            } else {
                row.add(v.toString());
            }
            table.add(row);
        });
        AIUtils.printTable(table);
    }
}
