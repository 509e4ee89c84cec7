package oracle.dbtools.extension;

import java.util.List;

import oracle.dbtools.raptor.newscriptrunner.CommandListener;

/** Stand-in for the host console's extension service that registers several command listeners. */
public interface MultiCommandSQLCLService extends CommandService {
    List<Class<? extends CommandListener>> getCommandListeners();
}
