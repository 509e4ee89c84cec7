/*
 * Command ids for AI and its subcommands.
 */
package oracle.dbtools.extension.ai.handler;

import oracle.dbtools.raptor.newscriptrunner.util.parser.Id;

public enum AICommands implements Id {
	AI,
	CONFIG,
	INGEST,
	CHAT_MODEL,
	EMBEDDING_MODEL,
	LOCAL,
	OCI,
	DELETE;

	@Override
	public String getName() {
		// Underscores in default names become hyphens, while help ids turn hyphens back into
		// underscores.
		return Id.super.getName().replace("_", "-");
	}

	@Override
	public String getHelpId() {
		return Id.super.getHelpId().replace("-", "_");
	}
}
