package oracle.dbtools.extension.aienrichment.core.completers;

import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.extension.aienrichment.util.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;

/**
 * Offers the names of the user's objects of the type typed so far, of every type when none is.
 */
public class ObjectNameCompleter implements SemanticCompleter {
    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        return QueryUtils.completions(ctx, prefix, "listObjectNames", (String) transformedOptionsMap.get("type"));
    }
}
