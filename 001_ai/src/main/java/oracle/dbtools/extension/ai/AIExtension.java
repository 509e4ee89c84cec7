/*
 * Plugs the AI command into the host as a multi-command service. The host gets AICommand from the
 * listener list and reads the name, description and version from the AI message bundle, while a
 * feature flag decides whether the extension is enabled.
 */
package oracle.dbtools.extension.ai;

import java.util.List;

import oracle.dbtools.core.feature.flags.FeatureFlag;
import oracle.dbtools.extension.MultiCommandSQLCLService;
import oracle.dbtools.extension.ai.handler.AICommand;
import oracle.dbtools.extension.ai.handler.AICommandMessages;
import oracle.dbtools.raptor.newscriptrunner.CommandListener;

public class AIExtension implements MultiCommandSQLCLService{

    public AIExtension() {
        super();
    }

    /**
     * AICommand is the only listener registered, so any new command class has to be added to this
     * list.
     */
    public List<Class<? extends CommandListener>> getCommandListeners() {
        return List.of(AICommand.class);
    }

    @Override
    public Class<? extends CommandListener> getCommandListener() {
        // This class offers its command only through getCommandListeners, and the single-listener
        // form returns null.
        return null;
    }

    @Override
    public String getExtensionDescription() {
        return AICommandMessages.getString("AI_CMD_DESC");
    }

    @Override
    public String getExtensionName() {
        return AICommandMessages.getString("AI_CMD_NAME");
    }

    @Override
    public String getExtensionVersion() {
        return AICommandMessages.getString("AI_CMD_VERSION");
    }

    @Override
    public boolean isEnabled() {

        // The flag is looked up on every call, so whatever state it has at call time decides.
        FeatureFlag flag = FeatureFlag.of("ai", "extension");
        return flag.isEnabled();
    }
}
