package oracle.dbtools.extension;

import oracle.dbtools.raptor.newscriptrunner.CommandListener;

/** Stand-in for the host console's extension service with a single command listener. */
public interface CommandService {
    Class<? extends CommandListener> getCommandListener();

    String getExtensionName();

    String getExtensionDescription();

    String getExtensionVersion();

    boolean isEnabled();
}
