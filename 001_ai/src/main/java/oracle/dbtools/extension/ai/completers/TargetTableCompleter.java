/*
 * Offers embedding table names read through the current connection as completions, keeping those
 * that start with the typed prefix regardless of case.
 */
package oracle.dbtools.extension.ai.completers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.rag.utils.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;
import oracle.dbtools.util.Logger;

public class TargetTableCompleter implements SemanticCompleter {

    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        List<CompletionItem> vals = new ArrayList<>();

        try {
            List<String> embeddingTables = QueryUtils.getEmbeddingTables(ctx.getCurrentConnection());

            // A blank prefix lists every table; otherwise "emb" matches both "EMBEDDINGS" and
            // "emb_docs".
            if (!prefix.isBlank()) {
                embeddingTables.stream()
                        .filter(t -> t.toLowerCase().startsWith(prefix.toLowerCase()))
                        .map(CompletionItem::new)
                        .forEach(vals::add);
            }
            else {
                embeddingTables.stream()
                        .map(CompletionItem::new)
                        .forEach(vals::add);
            }
        } catch (SQLException e) {
            // A failed query is logged as a warning and the empty list is returned, so completion
            // shows nothing instead of failing.
            Logger.warn(getClass(), e.getMessage(), e);
        }

        return vals;
    }

}
