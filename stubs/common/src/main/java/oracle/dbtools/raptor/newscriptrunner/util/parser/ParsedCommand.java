package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.Map;

/** Stand-in for the host console's parse result: the deepest command type and the option values. */
public final class ParsedCommand {
    private final Type type;
    private final Map<Id, Object> values;

    ParsedCommand(Type type, Map<Id, Object> values) {
        this.type = type;
        this.values = values;
    }

    public Type getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOptionValue(Id id) {
        return (T) values.get(id);
    }

    public boolean isFlagSet(Id id) {
        return Boolean.TRUE.equals(values.get(id));
    }
}
