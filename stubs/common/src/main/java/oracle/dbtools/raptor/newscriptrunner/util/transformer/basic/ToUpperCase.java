package oracle.dbtools.raptor.newscriptrunner.util.transformer.basic;

import java.util.Locale;
import java.util.function.UnaryOperator;

/** Stand-in for the host console's option transformer that upper-cases the value. */
public class ToUpperCase implements UnaryOperator<Object> {
    @Override
    public Object apply(Object value) {
        return value.toString().toUpperCase(Locale.ROOT);
    }
}
