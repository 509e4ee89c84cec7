package oracle.dbtools.raptor.newscriptrunner;

import java.util.Locale;

/** Stand-in for the host console's statement: the text the user typed. */
public interface ISQLCommand {
    String getSql();

    default String getLoweredTrimmedNoWhitespaceSQL() {
        return getSql().toLowerCase(Locale.ROOT).replaceAll("\\s", "");
    }
}
