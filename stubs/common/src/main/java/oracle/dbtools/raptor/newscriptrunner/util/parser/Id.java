package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.Locale;

/** Stand-in for the host console's command and option names: by default the constant in lower case. */
public interface Id {
    default String getName() {
        return toString().toLowerCase(Locale.ROOT);
    }

    default String getHelpId() {
        return getName();
    }
}
