/*
 * Lists OCI generative AI models for completion, keeping those whose capabilities overlap the list
 * given at construction and whose display name starts with the typed prefix, ignoring case. The
 * OCI profile is picked by the context property "oci.profile.name". Its tenancy id serves as the
 * compartment for one listModels call, made with a client built from that profile's credentials.
 * Service errors, profile loading errors and runtime errors are logged, and the method then
 * returns the list gathered so far, which is empty when the failure comes before any model is
 * added.
 */
package oracle.dbtools.extension.ai.completers;

import com.oracle.bmc.generativeai.GenerativeAiClient;
import com.oracle.bmc.generativeai.model.ModelCapability;
import com.oracle.bmc.generativeai.model.ModelSummary;
import com.oracle.bmc.generativeai.requests.ListModelsRequest;
import com.oracle.bmc.generativeai.responses.ListModelsResponse;
import com.oracle.bmc.model.BmcException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.core.oci.OCIProfile;
import oracle.dbtools.core.oci.OCIProfiles;
import oracle.dbtools.rag.utils.OciAuthUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;
import oracle.dbtools.util.Logger;

public class ModelNameCompleter implements SemanticCompleter {

    /**
     * Capabilities of which a model must share at least one to be offered; an empty list filters
     * out every model.
     */
    private final List<ModelCapability> modelCapabilities;

    public ModelNameCompleter(List<ModelCapability> modelCapabilities) {
        this.modelCapabilities = modelCapabilities;
    }

    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        List<CompletionItem> vals = new ArrayList<>();

        try {
            String profileName = ctx.getStringProperty("oci.profile.name", null);
            OCIProfiles profiles = OCIProfiles.builder().build();
            OCIProfile profile = profiles.getProfile(profileName);
            // When no profile is found, OCI is never contacted and no candidates are returned.
            if (profile != null) {
                // Models are listed in the tenancy's root compartment, and the same id is passed
                // to the error mapping below.
                String requestCompartmentId = profile.getTenantId();
                try (GenerativeAiClient client = GenerativeAiClient.builder().build(profile.getAuthenticationDetailsProvider())) {
                    ListModelsRequest request = ListModelsRequest.builder()
                            .compartmentId(requestCompartmentId)
                            .build();

                    ListModelsResponse response = client.listModels(request);

                    // A model is kept when any one of its capabilities appears in
                    // modelCapabilities; the HashSet only drops repeated capabilities before the
                    // check.
                    List<ModelSummary> models = response.getModelCollection().getItems().stream()
                            .filter(model ->
                                    new HashSet<>(model.getCapabilities()).stream().anyMatch(modelCapabilities::contains))
                            .toList();
                    if (prefix.isBlank()) {
                        models.stream()
                                .map(m -> new CompletionItem(m.getDisplayName()))
                                .forEach(vals::add);
                    } else {
                        models.stream()
                                .filter(m -> m.getDisplayName().toLowerCase().startsWith(prefix.toLowerCase()))
                                .map(m -> new CompletionItem(m.getDisplayName()))
                                .forEach(vals::add);
                    }
                } catch (BmcException e) {
                    // Service errors are turned into a message naming the compartment and the
                    // listing step before being logged.
                    Logger.warn(
                            getClass(),
                            OciAuthUtils.mapBmcException(
                                    e,
                                    requestCompartmentId,
                                    CompleterMessages.get("LISTING_OCI_MODELS_FOR_COMPLETION")
                            ).getMessage(),
                            e
                    );
                }
            }
        } catch (IOException | RuntimeException e) {
            Logger.warn(getClass(), e.getMessage(), e);
        }

        return vals;
    }

}
