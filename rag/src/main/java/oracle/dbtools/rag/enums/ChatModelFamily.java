package oracle.dbtools.rag.enums;

import java.util.Locale;

/** Chat model families, by the request shape that the generative AI service takes for them. */
public enum ChatModelFamily {
    COHERE, GENERIC;

    /** Cohere models (names that start with "cohere") take the Cohere shape, all others the generic one. */
    public static ChatModelFamily inferFromModelName(String modelName) {
        return modelName != null && modelName.toLowerCase(Locale.ROOT).startsWith("cohere") ? COHERE : GENERIC;
    }
}
