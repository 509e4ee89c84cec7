package oracle.dbtools.raptor.newscriptrunner.util.completer;

import java.util.List;
import java.util.Map;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * Stand-in for the host console's option value completer. The map holds the options typed so far
 * by option name, with their transformed values.
 */
public interface SemanticCompleter {
    List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap);
}
