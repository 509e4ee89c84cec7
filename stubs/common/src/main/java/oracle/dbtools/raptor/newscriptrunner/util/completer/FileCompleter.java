/*
 * Splits the prefix at its last slash: for "src/ma" it lists src for names starting with ma, so a
 * directory main gives "src/main/".
 */
package oracle.dbtools.raptor.newscriptrunner.util.completer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/** Stand-in for the host console's file completer: the entries of the folder typed so far. */
public class FileCompleter implements SemanticCompleter {
    @Override
    public List<CompletionItem> complete(String prefix, ScriptRunnerContext ctx, Map<String, Object> transformedOptionsMap) {
        String folder = prefix.substring(0, prefix.lastIndexOf('/') + 1);
        String start = prefix.substring(folder.length());
        try (Stream<Path> entries = Files.list(Path.of(folder.isEmpty() ? "." : folder))) {
            return entries.filter(p -> p.getFileName().toString().startsWith(start)).sorted()
                    .map(p -> new CompletionItem(folder + p.getFileName() + (Files.isDirectory(p) ? "/" : "")))
                    .toList();
        } catch (IOException e) {
            return List.of();
        }
    }
}
