package oracle.dbtools.raptor.newscriptrunner.util.parser;

/** Stand-in for the host console's builders of command types, options and shared options. */
public final class Factory {
    private Factory() {
    }

    public static Type.Builder type(Id id) {
        return new Type.Builder(id);
    }

    public static OptionBuilder<Object> option(Id id) {
        return new OptionBuilder<>(id);
    }

    public static Share.Builder share() {
        return new Share.Builder();
    }
}
