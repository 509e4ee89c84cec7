/*
 * Keeps the AI command's debug and verbose switches as Boolean properties on the script runner
 * context. Each access refreshes a cached static context from the current one, and falls back to
 * the last non-null context when there is no current one. setDebugVerboseProperties writes both
 * flags from a parsed command, and the two is…Enabled methods read them back.
 */
package oracle.dbtools.extension.ai.core.config;

import oracle.dbtools.extension.ai.handler.AIOptions;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.newscriptrunner.util.parser.ParsedCommand;

public class AIConfig {
	public static final String DEBUG_PROPERTY = "ai.debug";
	public static final String VERBOSE_PROPERTY = "ai.verbose";
	/**
	 * Last context seen; it stays in use while getCurrentContext returns null.
	 */
	private static ScriptRunnerContext ctx = ScriptRunnerContext.getCurrentContext();

	private static ScriptRunnerContext resolveContext() {
		ScriptRunnerContext current = ScriptRunnerContext.getCurrentContext();
		if (current != null) {
			ctx = current;
		}
		return ctx;
	}
	public static ScriptRunnerContext getCurrentContext(){
		return  resolveContext();
	}
	public static boolean isDebugEnabled() {
		ScriptRunnerContext current = resolveContext();
		if (current == null) {
			return false;
		}
		Object value = current.getProperty(DEBUG_PROPERTY);
		// Only a stored Boolean true counts; a missing property or a value of any other type reads
		// as false.
		return value instanceof Boolean && (Boolean) value;
	}

	public static boolean isVerboseEnabled() {
		ScriptRunnerContext current = resolveContext();
		if (current == null) {
			return false;
		}
		Object value = current.getProperty(VERBOSE_PROPERTY);
		return value instanceof Boolean && (Boolean) value;
	}

	public static void setDebugVerboseProperties(ParsedCommand command){
		boolean debug = false;
		boolean verbose = false;
		// A flag whose lookup throws counts as unset, and both properties are rewritten whenever a
		// context exists, so flags left by an earlier command are cleared.
		try {
			debug = command.isFlagSet(AIOptions.Options.DEBUG);
		} catch (Exception ignored) {
		}
		try {
			verbose = command.isFlagSet(AIOptions.Options.VERBOSE);
		} catch (Exception ignored) {
		}
		ScriptRunnerContext current = resolveContext();
		if (current != null) {
			current.putProperty(VERBOSE_PROPERTY, verbose);
			current.putProperty(DEBUG_PROPERTY, debug);
		}
	}
}
