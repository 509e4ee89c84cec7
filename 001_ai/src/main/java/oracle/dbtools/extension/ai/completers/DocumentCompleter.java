/*
 * Offers the RAG document ids found through the current connection as completion candidates,
 * narrowed by a prefix match that ignores case.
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

public class DocumentCompleter implements SemanticCompleter {

    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        List<CompletionItem> vals = new ArrayList<>();

        try {
            List<String> documentIds = QueryUtils.getRagDocuments(ctx.getCurrentConnection());
            // A blank prefix, including one of only whitespace, returns every id; otherwise "doc"
            // matches "DOC_1" and "docs" but not "my_doc".
            if (!prefix.isBlank()) {
                documentIds.stream()
                        .filter(t -> t.toLowerCase().startsWith(prefix.toLowerCase()))
                        .map(CompletionItem::new)
                        .forEach(vals::add);
            } else {
                documentIds.stream()
                        .map(CompletionItem::new)
                        .forEach(vals::add);
            }
        } catch (SQLException e) {
            // A failed query is only logged, and the empty list is returned, so a SQL error yields
            // no candidates instead of an exception.
            Logger.warn(getClass(), e.getMessage(), e);
        }
        return vals;
    }

}
