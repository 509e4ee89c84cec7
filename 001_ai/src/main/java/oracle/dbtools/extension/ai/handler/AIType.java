/*
 * Builds the parser's type tree for the AI command from the AIOptions constants. The root AI node
 * ("ai") has three children: CONFIG, INGEST and DELETE. CONFIG holds CHAT_MODEL, EMBEDDING_MODEL
 * with its LOCAL and OCI branches, and the LIST flag. Each call to getCommandType builds a new
 * tree, but the Option and Share objects inside it are the same static instances every time.
 */
package oracle.dbtools.extension.ai.handler;

import static oracle.dbtools.extension.ai.handler.AIOptions.*;

import oracle.dbtools.raptor.newscriptrunner.util.parser.Factory;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Type;

public class AIType {
    /**
     * A full path follows the aliases in order, so "ai cfg em lcl" reaches LOCAL, which requires
     * model path, tokenizer path and pooling mode. "ai igt" requires a file path and a target
     * table, and "ai dlt" requires a document id.
     */
    public static Type getCommandType() {
        // DEBUG and VERBOSE are attached to each leaf subcommand separately. The serving-type,
        // compartment and config-path options are reused by both CHAT_MODEL and OCI, and LIST_O
        // belongs to CONFIG itself.
        return Factory.type(AICommands.AI).abbrevs(AI_S).base()
                .add(Factory.type(AICommands.CONFIG).abbrevs(CONFIG_S)
                        .add(Factory.type(AICommands.CHAT_MODEL).abbrevs(CHAT_MODEL_S)
                                .add(CHAT_MODEL_NAME_O)
                                .add(SERVING_TYPE_O)
                                .add(COMPARTMENT_ID_O)
                                .add(CONFIG_PATH_O)
                                .with(DEBUG_O)
                                .with(VERBOSE_O)
                                .build())
                        .add(Factory.type(AICommands.EMBEDDING_MODEL).abbrevs(EMBEDDING_MODEL_S)
                                .add(Factory.type(AICommands.LOCAL).abbrevs(LOCAL_S)
                                        .add(MODEL_PATH_O)
                                        .add(TOKENIZER_PATH_O)
                                        .add(POOLING_MODE_O)
                                        .with(DEBUG_O)
                                        .with(VERBOSE_O)
                                        .build())
                                .add(Factory.type(AICommands.OCI).abbrevs(OCI_S)
                                        .add(EMBEDDING_MODEL_NAME_O)
                                        .add(SERVING_TYPE_O)
                                        .add(COMPARTMENT_ID_O)
                                        .add(CONFIG_PATH_O)
                                        .with(DEBUG_O)
                                        .with(VERBOSE_O)
                                        .build())
                                .build())
                        .add(LIST_O)
                        .build())
                .add(Factory.type(AICommands.INGEST).abbrevs(INGEST_S)
                        .add(PATH_O)
                        .add(TARGET_TABLE_O)
                        .with(DEBUG_O)
                        .with(VERBOSE_O)
                        .build())
                .add(Factory.type(AICommands.DELETE).abbrevs(DELETE_S)
                        .add(DOCUMENT_ID_O)
                        .with(DEBUG_O)
                        .with(VERBOSE_O)
                        .build())
                .build();
    }
}
