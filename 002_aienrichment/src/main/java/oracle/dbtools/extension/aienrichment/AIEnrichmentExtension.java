/*
 * Plugs the annotation command into the console as an extension service: it names AIEnrichCommand
 * as its listener, takes its name, description and version from the extension's message bundle,
 * and switches itself on or off by a feature flag.
 */
package oracle.dbtools.extension.aienrichment;

import java.util.List;

import oracle.dbtools.core.feature.flags.FeatureFlag;
import oracle.dbtools.extension.MultiCommandSQLCLService;
import oracle.dbtools.extension.aienrichment.command.AIEnrichCommand;
import oracle.dbtools.raptor.newscriptrunner.CommandListener;

/**
 * Registers AIEnrichCommand as the only command listener of this service.
 */
public class AIEnrichmentExtension implements MultiCommandSQLCLService {

    /**
     * List.of gives an immutable list, so callers can't add listeners to it.
     */
    public List<Class<? extends CommandListener>> getCommandListeners() {
        return List.of(AIEnrichCommand.class);
    }

    @Override
    public Class<? extends CommandListener> getCommandListener() {
        return null;
    }

    /**
     * The description, name and version below are bundle keys looked up on every call.
     */
    @Override
    public String getExtensionDescription() {
        return AIEnrichmentExtensionMessages.getString("EXTENSION_DESC");
    }

    @Override
    public String getExtensionName() {
        return AIEnrichmentExtensionMessages.getString("EXTENSION_NAME");
    }

    @Override
    public String getExtensionVersion() {
        return AIEnrichmentExtensionMessages.getString("EXTENSION_VERSION");
    }

    @Override
    public boolean isEnabled() {
        // Active only while the "ai"/"enrichment" feature flag is on.
        return FeatureFlag.of("ai", "enrichment").isEnabled();
    }
}
