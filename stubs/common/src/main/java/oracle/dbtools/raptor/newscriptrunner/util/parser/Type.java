package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the host console's command type: a command word, its subtypes and its options. */
public final class Type {
    final Id id;
    final List<String> abbrevs;
    final List<Type> subtypes;
    final List<Option<?>> options;

    private Type(Builder builder) {
        id = builder.id;
        abbrevs = List.copyOf(builder.abbrevs);
        subtypes = List.copyOf(builder.subtypes);
        options = List.copyOf(builder.options);
    }

    public Id getId() {
        return id;
    }

    boolean matches(String word) {
        return word.equalsIgnoreCase(id.getName()) || abbrevs.stream().anyMatch(word::equalsIgnoreCase);
    }

    Type subtype(String word) {
        return subtypes.stream().filter(t -> t.matches(word)).findFirst().orElse(null);
    }

    Option<?> option(String word) {
        return options.stream().filter(o -> o.matches(word)).findFirst().orElse(null);
    }

    public static final class Builder {
        private final Id id;
        private final List<String> abbrevs = new ArrayList<>();
        private final List<Type> subtypes = new ArrayList<>();
        private final List<Option<?>> options = new ArrayList<>();

        Builder(Id id) {
            this.id = id;
        }

        public Builder abbrevs(String... names) {
            abbrevs.addAll(Arrays.asList(names));
            return this;
        }

        /** Marks the command word that starts the statement; any type can start the parse. */
        public Builder base() {
            return this;
        }

        public Builder add(Type subtype) {
            subtypes.add(subtype);
            return this;
        }

        public Builder add(Option<?> option) {
            options.add(option);
            return this;
        }

        public Builder with(Share share) {
            options.addAll(share.options);
            return this;
        }

        public Type build() {
            return new Type(this);
        }
    }
}
