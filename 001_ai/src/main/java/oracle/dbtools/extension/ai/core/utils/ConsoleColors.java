package oracle.dbtools.extension.ai.core.utils;

/**
 * ANSI terminal colours for console messages; RESET ends a coloured message.
 */
public enum ConsoleColors {
    RESET("\u001B[0m"),
    RED("\u001B[31m"),
    GREEN("\u001B[32m");

    public final String code;

    ConsoleColors(String code) {
        this.code = code;
    }
}
