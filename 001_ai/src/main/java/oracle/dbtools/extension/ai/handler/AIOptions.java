/*
 * Holds the short aliases and the prebuilt parser options for the AI command as static constants,
 * which AIType.getCommandType attaches to its command tree. Options names each parameter and
 * adjusts its name and help id between hyphen and underscore forms. Each Option is built once
 * through the Factory builder chain, which sets its data type, abbreviation, completer or
 * transformers, and whether it is required or a flag. DEBUG and VERBOSE are wrapped in Share
 * objects so they can be attached to every leaf subcommand.
 */
package oracle.dbtools.extension.ai.handler;

import com.oracle.bmc.generativeai.model.ModelCapability;

import java.util.List;

import oracle.dbtools.extension.ai.completers.DocumentCompleter;
import oracle.dbtools.extension.ai.completers.ModelNameCompleter;
import oracle.dbtools.extension.ai.completers.TargetTableCompleter;
import oracle.dbtools.net.commands.completers.CompartmentCompleter;
import oracle.dbtools.net.commands.completers.CompartmentTransformer;
import oracle.dbtools.raptor.newscriptrunner.util.completer.FileCompleter;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Factory;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Id;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Option;
import oracle.dbtools.raptor.newscriptrunner.util.parser.OptionBuilder;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Share;
import oracle.dbtools.raptor.newscriptrunner.util.transformer.basic.StringEnum;
import oracle.dbtools.raptor.newscriptrunner.util.transformer.basic.ToUpperCase;

public class AIOptions {
    // Parameters short aliases
    public static final String AI_S = "ai"; // AI

    // AI sub-commands short aliases
    public static final String CONFIG_S = "cfg"; // CONFIG
    /**
     * These aliases are passed as abbrevs to the matching AICommands types in AIType, so "igt"
     * reaches INGEST.
     */
    public static final String INGEST_S = "igt"; // INGEST
    public static final String DELETE_S = "dlt"; // DELETE
    public static final String DOCUMENT_S = "dmt"; // DOCUMENT

    // AI sub-commands options short aliases
    public static final String CHAT_MODEL_S = "cm"; // CHAT_MODEL
    public static final String EMBEDDING_MODEL_S = "em"; // EMBEDDING_MODEL
    public static final String OCI_S = "oci"; // OCI
    public static final String LOCAL_S = "lcl"; //  LOCAL

    // Parameters (both commands and sub-commands) short aliases
    public static final String MODEL_PATH_S = "mp"; // MODEL_PATH
    public static final String TOKENIZER_PATH_S = "tp"; // TOKENIZER_PATH
    public static final String POOLING_MODE_S = "pm"; // POOLING_MODE
    public static final String PATH_S = "fp"; // PATH
    public static final String TARGET_TABLE_S = "tb"; // TARGET_TABLE
    public static final String MODEL_NAME_S = "mn"; // MODEL_NAME
    public static final String COMPARTMENT_ID_S = "ci"; // COMPARTMENT_ID
    public static final String SERVING_TYPE_S = "st"; // SERVING_TYPE
    public static final String CONFIG_PATH_S = "ocp"; // CONFIG_PATH
    public static final String LIST_S = "ls"; // LIST

    // Parameters (both commands and sub-commands) short aliases that doesn't refer to commands' subcommands
    public static final String DEBUG_S = "de"; // DEBUG
    public static final String VERBOSE_S = "v"; // VERBOSE

    // Parameters aliases
    public enum Options implements Id {
        // Shared by all commands / subcommands
        DEBUG, VERBOSE,

        // Command / subcommand options
        PATH, TARGET_TABLE, MODEL_PATH, TOKENIZER_PATH, POOLING_MODE, MODEL_NAME, COMPARTMENT_ID, SERVING_TYPE, CONFIG_PATH, DOCUMENT_ID, LIST;

        /**
         * Parser-facing names use hyphens: any underscores in the Id default name become hyphens,
         * so a default of TARGET_TABLE would read TARGET-TABLE.
         */
        @Override
        public String getName() {
            return Id.super.getName().replace("_", "-");
        }

        /**
         * Help ids go the other way and turn hyphens in the Id default help id into underscores,
         * so SERVING-TYPE would become SERVING_TYPE.
         */
        @Override
        public String getHelpId() {
            return Id.super.getHelpId().replace("-", "_");
        }
    }

    // AI subcommands options
    public static final Option<String> PATH_O = Factory.option(Options.PATH).abbrevs(PATH_S).dataType(String.class).completer(new FileCompleter()).required().build();
    /**
     * Every option in this group is required except LIST_O, and DOCUMENT_ID takes the "dmt" alias.
     */
    public static final Option<String> DOCUMENT_ID_O = Factory.option(Options.DOCUMENT_ID).abbrevs(DOCUMENT_S).dataType(String.class).completer(new DocumentCompleter()).required().build();
    public static final Option<String> TARGET_TABLE_O = Factory.option(Options.TARGET_TABLE).abbrevs(TARGET_TABLE_S).dataType(String.class).completer(new TargetTableCompleter()).required().build();
    public static final Option<String> MODEL_PATH_O = Factory.option(Options.MODEL_PATH).abbrevs(MODEL_PATH_S).dataType(String.class).completer(new FileCompleter()).required().build();
    public static final Option<String> TOKENIZER_PATH_O = Factory.option(Options.TOKENIZER_PATH).abbrevs(TOKENIZER_PATH_S).dataType(String.class).completer(new FileCompleter()).required().build();
    /**
     * The ToUpperCase transformer is registered ahead of the StringEnum that allows MEAN, CLS and
     * MAX, so lower-case input such as "mean" can match MEAN.
     */
    public static final Option<String> POOLING_MODE_O = Factory.option(Options.POOLING_MODE).abbrevs(POOLING_MODE_S).dataType(String.class).transformer(new ToUpperCase()).transformer(new StringEnum(true, "MEAN", "CLS", "MAX")).required().build();
    /**
     * This option and EMBEDDING_MODEL_NAME_O share the MODEL_NAME id and the "mn" alias. They
     * differ only in which model capabilities the completer offers: chat or text generation here,
     * text embeddings there. AIType places them under different subcommands, CHAT_MODEL and OCI.
     */
    public static final Option<String> CHAT_MODEL_NAME_O = Factory.option(Options.MODEL_NAME).abbrevs(MODEL_NAME_S).completer(new ModelNameCompleter(List.of(ModelCapability.Chat,ModelCapability.TextGeneration))).dataType(String.class).required().build();
    public static final Option<String> EMBEDDING_MODEL_NAME_O = Factory.option(Options.MODEL_NAME).abbrevs(MODEL_NAME_S).completer(new ModelNameCompleter(List.of(ModelCapability.TextEmbeddings))).dataType(String.class).required().build();
    /**
     * Completion offers compartment display names, and a CompartmentTransformer is attached to
     * process the entered value.
     */
    public static final Option<String> COMPARTMENT_ID_O = Factory.option(Options.COMPARTMENT_ID).abbrevs(COMPARTMENT_ID_S).dataType(String.class).completer(CompartmentCompleter.ofDisplayNames()).transformer(CompartmentTransformer.create()).required().build();
    /**
     * Follows the pooling-mode pattern: the value is upper-cased and then limited to ON-DEMAND or
     * DEDICATED, so "dedicated" becomes DEDICATED.
     */
    public static final Option<String> SERVING_TYPE_O = Factory.option(Options.SERVING_TYPE).abbrevs(SERVING_TYPE_S).dataType(String.class).transformer(new ToUpperCase()).transformer(new StringEnum(true, "ON-DEMAND", "DEDICATED")).required().build();
    /**
     * LIST is a flag with no default value and is not required.
     */
    public static final Option<Boolean> LIST_O = Factory.option(Options.LIST).abbrevs(LIST_S).dataType(Boolean.class).flag().build();

    // AI shared options
    public static final Share DEBUG_O = Factory.share().add(Factory.option(Options.DEBUG).abbrevs(DEBUG_S).dataType(Boolean.class).defaultValue(false).flag().build()).build();
    public static final Share VERBOSE_O = Factory.share().add(Factory.option(Options.VERBOSE).abbrevs(VERBOSE_S).dataType(Boolean.class).defaultValue(false).flag().build()).build();

    // AI optional options
    public static final Option<String> CONFIG_PATH_O = Factory.option(Options.CONFIG_PATH).abbrevs(CONFIG_PATH_S).dataType(String.class).completer(new FileCompleter()).build();
}
