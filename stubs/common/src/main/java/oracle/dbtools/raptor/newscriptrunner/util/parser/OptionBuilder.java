/*
 * Collects settings by mutation and returns itself for chaining; the built option copies the
 * abbreviation and transformer lists, so later builder calls leave it unchanged, and dataType only
 * recasts this same builder.
 */
package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;

/** Stand-in for the host console's option builder. */
public final class OptionBuilder<T> {
    private final Id id;
    private final List<String> abbrevs = new ArrayList<>();
    private final List<UnaryOperator<Object>> transformers = new ArrayList<>();
    private SemanticCompleter completer;
    private boolean required;
    private boolean flag;
    private Object defaultValue;

    OptionBuilder(Id id) {
        this.id = id;
    }

    public OptionBuilder<T> abbrevs(String... names) {
        abbrevs.addAll(Arrays.asList(names));
        return this;
    }

    /** Values are taken as text, flags as booleans; the type only types the built option. */
    @SuppressWarnings("unchecked")
    public <U> OptionBuilder<U> dataType(Class<U> type) {
        return (OptionBuilder<U>) this;
    }

    public OptionBuilder<T> completer(SemanticCompleter semanticCompleter) {
        completer = semanticCompleter;
        return this;
    }

    public OptionBuilder<T> transformer(UnaryOperator<Object> transformer) {
        transformers.add(transformer);
        return this;
    }

    public OptionBuilder<T> required() {
        required = true;
        return this;
    }

    /** A flag takes no value: it is true when given. */
    public OptionBuilder<T> flag() {
        flag = true;
        return this;
    }

    public OptionBuilder<T> defaultValue(T value) {
        defaultValue = value;
        return this;
    }

    public Option<T> build() {
        return new Option<>(id, abbrevs, completer, transformers, required, flag, defaultValue);
    }
}
