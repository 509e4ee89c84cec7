package oracle.dbtools.extension.aienrichment.core.completers;

import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.extension.aienrichment.util.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;

/**
 * Offers the labels already set, on the object type and name typed so far when they are.
 */
public class ExistingLabelCompleter implements SemanticCompleter {
    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        return QueryUtils.completions(ctx, prefix, "listLabels", (String) transformedOptionsMap.get("type"),
                (String) transformedOptionsMap.get("name"));
    }
}
