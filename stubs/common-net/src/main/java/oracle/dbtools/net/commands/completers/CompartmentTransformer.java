package oracle.dbtools.net.commands.completers;

import java.util.function.UnaryOperator;

/**
 * Stand-in for the host console's compartment transformer. The real one turns a compartment's
 * display name into its id; the stand-in completes ids, so it keeps the value as given.
 */
public final class CompartmentTransformer implements UnaryOperator<Object> {
    private CompartmentTransformer() {
    }

    public static CompartmentTransformer create() {
        return new CompartmentTransformer();
    }

    @Override
    public Object apply(Object value) {
        return value;
    }
}
