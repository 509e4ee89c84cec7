package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host console's set of options that several command types take. */
public final class Share {
    final List<Option<?>> options;

    private Share(List<Option<?>> options) {
        this.options = options;
    }

    public static final class Builder {
        private final List<Option<?>> options = new ArrayList<>();

        public Builder add(Option<?> option) {
            options.add(option);
            return this;
        }

        public Share build() {
            return new Share(List.copyOf(options));
        }
    }
}
