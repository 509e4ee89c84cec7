package oracle.dbtools.net.commands.completers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.core.oci.OCIProfile;
import oracle.dbtools.core.oci.OCIProfiles;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;

/**
 * Stand-in for the host console's compartment completer. The real one lists the tenancy's
 * compartments from the cloud's identity service; the stand-in offers the root compartment, the
 * tenancy of the session's profile.
 */
public final class CompartmentCompleter implements SemanticCompleter {
    private CompartmentCompleter() {
    }

    public static CompartmentCompleter ofDisplayNames() {
        return new CompartmentCompleter();
    }

    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        try {
            OCIProfile profile = OCIProfiles.builder().build().getProfile(ctx.getStringProperty("oci.profile.name", null));
            String tenancy = profile == null ? null : profile.getTenantId();
            return tenancy != null && tenancy.startsWith(prefix) ? List.of(new CompletionItem(tenancy)) : List.of();
        } catch (IOException e) {
            return List.of();
        }
    }
}
