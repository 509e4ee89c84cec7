package oracle.arbori.util;

/** Stand-in for the host console's object name helpers. */
public final class DbObjNames {
    private DbObjNames() {
    }

    /** Encloses the name in the quote character, doubling any quote inside it. */
    public static String quoteIdentifier(String name, char quote) {
        String q = String.valueOf(quote);
        return q + name.replace(q, q + q) + q;
    }
}
