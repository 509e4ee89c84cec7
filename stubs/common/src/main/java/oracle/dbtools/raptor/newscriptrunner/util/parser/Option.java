/*
 * Holds immutable option settings; matches strips a leading dash and compares case-insensitively
 * with the name or any abbreviation, and transform chains the transformers over the raw text.
 */
package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.List;
import java.util.function.UnaryOperator;

import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;

/** Stand-in for the host console's command option, given as {@code -name value} or {@code -abbrev value}. */
public final class Option<T> {
    final Id id;
    final List<String> abbrevs;
    final SemanticCompleter completer;
    final List<UnaryOperator<Object>> transformers;
    final boolean required;
    final boolean flag;
    final Object defaultValue;

    Option(Id id, List<String> abbrevs, SemanticCompleter completer, List<UnaryOperator<Object>> transformers,
            boolean required, boolean flag, Object defaultValue) {
        this.id = id;
        this.abbrevs = List.copyOf(abbrevs);
        this.completer = completer;
        this.transformers = List.copyOf(transformers);
        this.required = required;
        this.flag = flag;
        this.defaultValue = defaultValue;
    }

    boolean matches(String word) {
        if (!word.startsWith("-")) {
            return false;
        }
        String name = word.substring(1);
        return name.equalsIgnoreCase(id.getName()) || abbrevs.stream().anyMatch(name::equalsIgnoreCase);
    }

    /** Runs the transformers in order; one that rejects the value throws IllegalArgumentException. */
    Object transform(String value) {
        Object result = value;
        for (UnaryOperator<Object> transformer : transformers) {
            result = transformer.apply(result);
        }
        return result;
    }
}
