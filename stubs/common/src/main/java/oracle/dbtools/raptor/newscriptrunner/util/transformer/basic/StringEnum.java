package oracle.dbtools.raptor.newscriptrunner.util.transformer.basic;

import java.util.List;
import java.util.function.UnaryOperator;

/** Stand-in for the host console's option transformer that accepts only the listed values. */
public class StringEnum implements UnaryOperator<Object> {
    private final boolean ignoreCase;
    private final List<String> values;

    public StringEnum(boolean ignoreCase, String... values) {
        this.ignoreCase = ignoreCase;
        this.values = List.of(values);
    }

    @Override
    public Object apply(Object value) {
        for (String allowed : values) {
            if (ignoreCase ? allowed.equalsIgnoreCase(value.toString()) : allowed.equals(value)) {
                return allowed;
            }
        }
        throw new IllegalArgumentException("Invalid value " + value + ", expected one of " + values);
    }
}
