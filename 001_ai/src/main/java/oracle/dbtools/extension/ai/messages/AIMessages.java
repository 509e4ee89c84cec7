/*
 * Writes AI command messages to the output of the current AIConfig context. Each message is
 * wrapped in a console color code followed by RESET, and the main stream is flushed right away.
 * Every helper funnels into generalMsg: debug and verbose messages print only when AIConfig
 * enables those modes, errors default to RED, success messages to GREEN, and the rest to RESET.
 */
package oracle.dbtools.extension.ai.messages;

import static oracle.dbtools.extension.ai.core.utils.ConsoleColors.GREEN;
import static oracle.dbtools.extension.ai.core.utils.ConsoleColors.RED;
import static oracle.dbtools.extension.ai.core.utils.ConsoleColors.RESET;

import java.io.IOException;

import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.extension.ai.core.utils.ConsoleColors;

public class AIMessages {
    public static void generalMsg(ConsoleColors clr, String msg ) {
        // Appending RESET keeps the color from carrying over into later output.
        AIConfig.getCurrentContext().writeln(clr.code + msg + ConsoleColors.RESET.code);
        try {
            // An IOException from the flush is ignored, so a failed flush never stops the command
            // once the line has been written.
            AIConfig.getCurrentContext().getOutputStream().getMainStream().flush();
        } catch (IOException e) {
            // Do nothing
        }
    }

    public static void debugMsg(ConsoleColors clr, String msg) {
        if (AIConfig.isDebugEnabled()) {
            generalMsg(clr, msg);
        }
    }

    public static void verboseMsg(ConsoleColors clr, String msg) {
        if (AIConfig.isVerboseEnabled()) {
            generalMsg(clr, msg);
        }
    }

    public static void verboseMsg(String message) {
        AIMessages.verboseMsg(RESET, message);
    }

    public static void debugMsg(String msg) {
        AIMessages.debugMsg(RESET, msg);
    }

    public static void generalMsg(String msg) {
        AIMessages.generalMsg(RESET, msg);
    }

    /**
     * Error messages are never suppressed by the debug or verbose settings.
     */
    public static void errorMsg(ConsoleColors clr, String err) {
        AIMessages.generalMsg(clr, err);
    }

    public static void errorMsg(String err) {
        AIMessages.errorMsg(RED, err);
    }

    public static void successMsg(ConsoleColors clr, String msg) {
        AIMessages.generalMsg(clr, msg);
    }

    public static void successMsg(String msg) {
        AIMessages.successMsg(GREEN, msg);
    }
}
