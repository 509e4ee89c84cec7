/*
 * Ids of the options defined in EnrichOptions and read back by AIEnrichCommand; names turn
 * underscores into hyphens and help ids do the reverse.
 */
package oracle.dbtools.extension.aienrichment.command;

import oracle.dbtools.raptor.newscriptrunner.util.parser.Id;

public enum EnrichOptionsEnum implements Id {
	DEBUG, VERBOSE, TYPE, NAME, LABEL, VALUE, GROUP;
			
		@Override
		public String getName() {
			return Id.super.getName().replace("_", "-");
		}
	
	@Override
	public String getHelpId() {
		return Id.super.getHelpId().replace("-", "_");
	}
}
