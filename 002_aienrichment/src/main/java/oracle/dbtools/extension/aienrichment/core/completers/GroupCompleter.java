/*
 * Completes group names by calling API.getGroups in quiet mode, which filters by the typed prefix
 * and prints nothing, and wraps each name as a completion item.
 */
package oracle.dbtools.extension.aienrichment.core.completers;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.extension.aienrichment.api.API;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;
import oracle.dbtools.util.Logger;

/**
 * Offers the existing groups.
 */
public class GroupCompleter implements SemanticCompleter {
    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        try {
            return API.getGroups(ctx.getCurrentConnection(), ctx, true, prefix).stream().map(CompletionItem::new).toList();
        } catch (SQLException e) {
            // A database error is logged and no completions are offered, so the completion itself
            // does not fail.
            Logger.warn(getClass(), e.getMessage(), e);
            return List.of();
        }
    }
}
