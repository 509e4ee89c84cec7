/*
 * Holds the abbreviations and option definitions that AIEnrichCommand's grammar attaches to
 * subcommands. Each option is wrapped in its own Share, built once when the class loads and reused
 * by every subcommand that adds it. The two flag options default to false and every string option
 * is required. ELABEL_O and EGROUP_O repeat the LABEL and GROUP ids with a completer attached.
 */
package oracle.dbtools.extension.aienrichment.command;

import oracle.dbtools.extension.aienrichment.core.completers.ExistingLabelCompleter;
import oracle.dbtools.extension.aienrichment.core.completers.GroupCompleter;
import oracle.dbtools.extension.aienrichment.core.completers.ObjectNameCompleter;
import oracle.dbtools.extension.aienrichment.core.completers.TypeCompleter;
import oracle.dbtools.raptor.newscriptrunner.util.completer.SemanticCompleter;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Factory;
import oracle.dbtools.raptor.newscriptrunner.util.parser.OptionBuilder;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Share;

public class EnrichOptions {

    /**
     * Abbreviations of the base word and subcommands, used by AIEnrichCommand (ANNOTATION_S also
     * guards handleEvent), and of the debug and verbose flags below.
     */
    public final static String ANNOTATION_S = "an";
    public final static String INSTALL_S = "i";
    public final static String STATUS_S = "s";
    public final static String DEBUG_S = "d";
    public final static String VERBOSE_S = "v";
    public final static String AUTO_ANNOTATE_S = "aa";

    /**
     * Declared as a Boolean flag with default FALSE, so a command given without it reads false.
     */
    final public static Share DEBUG_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.DEBUG)
                    .abbrevs(DEBUG_S)
                    .dataType(Boolean.class)
                    .defaultValue(Boolean.FALSE)
                    .flag()
                    .build()
            )
            .build();

    /**
     * Same shape as DEBUG_O, under the VERBOSE id and the abbreviation VERBOSE_S.
     */
    final public static Share VERBOSE_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.VERBOSE)
                    .abbrevs(VERBOSE_S)
                    .dataType(Boolean.class)
                    .defaultValue(Boolean.FALSE)
                    .flag()
                    .build()
            )
            .build();

    /**
     * Required string with abbreviation ot; one TypeCompleter instance is created here and shared
     * by every subcommand that adds TYPE_O.
     */
    final public static Share TYPE_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.TYPE)
                    .dataType(String.class)
                    .abbrevs("ot")
                    .required()
                    .completer(new TypeCompleter())
                    .build())
            .build();

    /**
     * Required string with abbreviation on, completed by a single shared ObjectNameCompleter; it
     * appears on the same subcommands as TYPE_O.
     */
    final public static Share NAME_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.NAME)
                    .dataType(String.class)
                    .abbrevs("on")
                    .required()
                    .completer(new ObjectNameCompleter())
                    .build())
            .build();

    /**
     * Used only by annotate, and it carries no completer, unlike ELABEL_O.
     */
    final public static Share LABEL_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.LABEL)
                    .dataType(String.class)
                    .abbrevs("lab")
                    .required()
                    .build())
            .build();

    /**
     * Same LABEL id and lab abbreviation as LABEL_O, so handlers read both through
     * EnrichOptionsEnum.LABEL; only the completer differs. It is used by edit, delete and get
     * annotation.
     */
    final public static Share ELABEL_O =
            Factory.share()
                    .add(Factory.option(EnrichOptionsEnum.LABEL)
                            .dataType(String.class)
                            .abbrevs("lab")
                            .required()
                            .completer(new ExistingLabelCompleter())
                            .build())
                    .build();

    /**
     * Required text read by annotate and edit annotation.
     */
    final public static Share VALUE_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.VALUE)
                    .dataType(String.class)
                    .abbrevs("val")
                    .required()
                    .build())
            .build();

    /**
     * Used only by add-group, with no completer.
     */
    final public static Share GROUP_O = Factory.share()
            .add(Factory.option(EnrichOptionsEnum.GROUP)
                    .dataType(String.class)
                    .abbrevs("g")
                    .required()
                    .build())
            .build();

    /**
     * Same GROUP id and g abbreviation as GROUP_O, plus a GroupCompleter; it is used by
     * delete-group and both membership commands.
     */
    final public static Share EGROUP_O =
            Factory.share()
                    .add(Factory.option(EnrichOptionsEnum.GROUP)
                            .dataType(String.class)
                            .abbrevs("g")
                            .required()
                            .completer(new GroupCompleter())
                            .build())
                    .build();
}
