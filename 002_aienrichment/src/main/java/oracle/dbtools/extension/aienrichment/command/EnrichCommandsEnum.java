/*
 * Ids of the ANNOTATION base word and its subcommands, matched by AIEnrichCommand. Names turn
 * underscores into hyphens, so AUTO_ANNOTATE is typed with a hyphen, and help ids turn them back.
 */
package oracle.dbtools.extension.aienrichment.command;

import oracle.dbtools.raptor.newscriptrunner.util.parser.Id;

public enum EnrichCommandsEnum implements Id {
	ANNOTATION, INSTALL, STATUS, ANNOTATE, LIST_TABLES, LIST_GROUPS, ADD_GROUP, EDIT_GROUP, EDIT_ANNOTATION,
	DELETE_GROUP, DELETE_ANNOTATION, ADD_TO_GROUP, REMOVE_FROM_GROUP, GET_ANNOTATION, STATS, TOP, AUTO_ANNOTATE;
		@Override
		public String getName() {
			return Id.super.getName().replace("_", "-");
		}
	
	@Override
	public String getHelpId() {
		return Id.super.getHelpId().replace("-", "_");
	}
}
