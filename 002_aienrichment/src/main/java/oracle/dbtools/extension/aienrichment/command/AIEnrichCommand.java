/*
 * Handles the ANNOTATION command family in the script runner. handleEvent takes a parsed statement
 * and routes its subcommand id to a static helper, which works over the given connection and
 * writes to the context. The base word alone echoes the call and runs the install. Any other
 * statement must start with the base abbreviation and parse again against the createType grammar
 * before dispatch. Subcommand ids come from EnrichCommandsEnum, and EnrichOptions defines the
 * options that both the grammar and the option lookups rely on.
 */
package oracle.dbtools.extension.aienrichment.command;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Optional;

import oracle.dbtools.extension.aienrichment.AIEnrichmentExtensionMessages;
import oracle.dbtools.extension.aienrichment.api.API;
import oracle.dbtools.extension.aienrichment.api.stats.Stats;
import oracle.dbtools.extension.aienrichment.core.AIEnrichAutoAnnotateCommand;
import oracle.dbtools.extension.aienrichment.core.AIEnrichInstallCommand;
import oracle.dbtools.extension.aienrichment.core.AIEnrichStatusCommand;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.command.ParsedCommandListener;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Factory;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Id;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Parser;
import oracle.dbtools.raptor.newscriptrunner.util.parser.Type;

public class AIEnrichCommand extends ParsedCommandListener {
    @Override
    public String getDescription() {
        return "";
    }

    /**
     * Returns false when the statement does not begin with "annotation" or "an", or when
     * installPackage returns false on the first branch. Every other path returns true. A
     * SQLException from a subcommand is rethrown unchecked instead of turning into false.
     */
    @Override
    protected boolean handleEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand cmd,
        ParsedCommand parsedCommand) {
        boolean ret = true;
        // The id is taken from the incoming parsedCommand, and every branch below compares against
        // it; option values are also read from parsedCommand rather than from the second parse.
        Id command = parsedCommand.getType().getId();
        // The base word alone resolves to the ANNOTATION id: the call is echoed, then the install
        // runs and its boolean becomes the result of handleEvent.
        if (command == EnrichCommandsEnum.ANNOTATION) {
            ctx.write(AIEnrichmentExtensionMessages.format("COMMAND_INVOKED", command) + "\n");
            ret = AIEnrichInstallCommand.installPackage(conn, ctx);
        } else if (!cmd.getLoweredTrimmedNoWhitespaceSQL().startsWith(EnrichOptions.ANNOTATION_S)) {
            // The test runs on the lowered SQL with all whitespace removed, so both the base word
            // "ANNOTATION list-tables" and its abbreviation "an list-tables" pass.
            ret = false;
        } else {
            // A new Parser over the createType grammar and the context's environment parses the
            // raw SQL again; if it yields nothing, no subcommand runs and handleEvent still
            // returns true.
            Parser parser = new Parser(createType(), ctx.getEnvironment());
            // Each parse error goes through writeln with an extra newline appended.
            Optional<ParsedCommand> parsedResult = parser.parse(cmd.getSql(), (String error) -> ctx.writeln(error + "\n"));
            try {
                if (parsedResult.isPresent()) {
                    if (command.equals(EnrichCommandsEnum.ANNOTATION)) {
                        ctx.write(AIEnrichmentExtensionMessages.format("COMMAND_INVOKED", command) + "\n");
                    } else if (command.equals(EnrichCommandsEnum.INSTALL)) {
                        AIEnrichInstallCommand.installPackage(conn, ctx);
                    } else if (command.equals(EnrichCommandsEnum.STATUS)) {
                        // Status, list-tables, stats, top and auto-annotate read no option values,
                        // so these helpers get only the connection and the context.
                        AIEnrichStatusCommand.checkStatus(conn, ctx);
                    } else if (command.equals(EnrichCommandsEnum.LIST_TABLES)) {
                        API.listTables(conn,ctx);
                    } else if (command.equals(EnrichCommandsEnum.STATS)) {
                        Stats.getAllStats(conn, ctx);
                    } else if(command.equals(EnrichCommandsEnum.TOP)) {
                        API.listTopTablesByInboundFKs(conn, ctx);
                    } else if (command.equals(EnrichCommandsEnum.AUTO_ANNOTATE)) {
                        AIEnrichAutoAnnotateCommand.autoAnnotateDescriptions(conn, ctx);
                    } else if (command.equals(EnrichCommandsEnum.LIST_GROUPS)) {
                        // list-groups has no options, and the helper is called with the fixed
                        // arguments false and null.
                        API.getGroups(conn,ctx, false, null);
                    } else if (command.equals(EnrichCommandsEnum.ANNOTATE)) {
                        // Option values are looked up by EnrichOptionsEnum id, so each id here
                        // must match the one its option is registered under in EnrichOptions;
                        // annotate registers LABEL_O, while edit, delete and get register
                        // ELABEL_O, and both carry the LABEL id, so one lookup serves all four.
                        API.setAnnotation(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.LABEL),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.VALUE),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.TYPE),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.NAME));
                    } else if(command.equals(EnrichCommandsEnum.ADD_GROUP)) {
                        // add-group registers GROUP_O and the other group commands register
                        // EGROUP_O; both use the GROUP id.
                        API.createGroup(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.GROUP)
                        );
                    } else if(command.equals(EnrichCommandsEnum.EDIT_ANNOTATION)) {
                        API.editAnnotation(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.LABEL),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.VALUE),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.TYPE),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.NAME));
                    } else if(command.equals(EnrichCommandsEnum.DELETE_GROUP)) {
                        API.dropGroup(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.GROUP)
                        );
                    } else if(command.equals(EnrichCommandsEnum.DELETE_ANNOTATION)) {
                        // Deleting needs no value, so only label, type and name are read.
                        API.deleteAnnotation(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.LABEL),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.TYPE),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.NAME)
                        );
                    } else if(command.equals(EnrichCommandsEnum.ADD_TO_GROUP)) {
                        // Argument order for the membership calls is group, name, type, whereas
                        // the annotation calls pass type before name.
                        API.addToGroup(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.GROUP),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.NAME),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.TYPE)
                        );
                    } else if(command.equals(EnrichCommandsEnum.REMOVE_FROM_GROUP)) {
                        // Mirrors add-to-group, with the same three values in the same order.
                        API.deleteFromGroup(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.GROUP),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.NAME),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.TYPE)
                        );
                    } else if(command.equals(EnrichCommandsEnum.GET_ANNOTATION)) {
                        // Reads the same label, type and name trio as delete, in the same order.
                        API.getAnnotation(conn, ctx,
                                parsedCommand.getOptionValue(EnrichOptionsEnum.LABEL),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.TYPE),
                                parsedCommand.getOptionValue(EnrichOptionsEnum.NAME));
                    }

                }
            } catch (SQLException e) {
                // handleEvent declares no checked exceptions, so a SQLException from any helper
                // leaves as a RuntimeException carrying it as the cause.
                throw new RuntimeException(e);
            }

        }
        return ret;
    }

    /**
     * Builds the grammar: ANNOTATION is the base word with abbreviation ANNOTATION_S, and each add
     * attaches one subcommand with its abbreviations and the shared options it accepts.
     */
    @Override
    protected Type createType() {
        
        // Options are attached as Share objects from EnrichOptions, so one definition serves
        // several subcommands; TYPE_O and NAME_O, for example, appear on annotate, edit, delete
        // and get annotation and on both membership commands. Annotate is the only subcommand with
        // no abbreviation, and only install, status and auto-annotate accept the debug and verbose
        // flags.
        return
            Factory.type(EnrichCommandsEnum.ANNOTATION).abbrevs(EnrichOptions.ANNOTATION_S).base()
                    .add(Factory.type(EnrichCommandsEnum.INSTALL).abbrevs(EnrichOptions.INSTALL_S)
                                        .with(EnrichOptions.DEBUG_O)
                                        .with(EnrichOptions.VERBOSE_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.STATUS).abbrevs(EnrichOptions.STATUS_S)
                                        .with(EnrichOptions.DEBUG_O)
                                        .with(EnrichOptions.VERBOSE_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.ANNOTATE)
                                        .with(EnrichOptions.TYPE_O)
                                        .with(EnrichOptions.NAME_O)
                                        .with(EnrichOptions.LABEL_O)
                                        .with(EnrichOptions.VALUE_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.LIST_TABLES).abbrevs("lt").build())
                    .add(Factory.type(EnrichCommandsEnum.LIST_GROUPS).abbrevs("lg").build())
                    .add(Factory.type(EnrichCommandsEnum.AUTO_ANNOTATE).abbrevs(EnrichOptions.AUTO_ANNOTATE_S)
                            .with(EnrichOptions.DEBUG_O)
                            .with(EnrichOptions.VERBOSE_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.ADD_GROUP).abbrevs("ag")
                                        .with(EnrichOptions.GROUP_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.EDIT_ANNOTATION).abbrevs("ea")
                                        .with(EnrichOptions.TYPE_O)
                                        .with(EnrichOptions.NAME_O)
                                        .with(EnrichOptions.ELABEL_O)
                                        .with(EnrichOptions.VALUE_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.DELETE_GROUP).abbrevs("dg")
                                        .with(EnrichOptions.EGROUP_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.DELETE_ANNOTATION).abbrevs("da")
                                        .with(EnrichOptions.TYPE_O)
                                        .with(EnrichOptions.NAME_O)
                                        .with(EnrichOptions.ELABEL_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.ADD_TO_GROUP).abbrevs("agto")
                                        .with(EnrichOptions.EGROUP_O)
                                        .with(EnrichOptions.TYPE_O)
                                        .with(EnrichOptions.NAME_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.REMOVE_FROM_GROUP).abbrevs("rfg")
                                        .with(EnrichOptions.EGROUP_O)
                                        .with(EnrichOptions.TYPE_O)
                                        .with(EnrichOptions.NAME_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.GET_ANNOTATION).abbrevs("ga")
                                        .with(EnrichOptions.TYPE_O)
                                        .with(EnrichOptions.NAME_O)
                                        .with(EnrichOptions.ELABEL_O)
                            .build())
                    .add(Factory.type(EnrichCommandsEnum.STATS).abbrevs("st").build())
                    .add(Factory.type(EnrichCommandsEnum.TOP).abbrevs("top").build())
                            .build();
    }

}
