package com.ti.eps.scripting.engines;

/**
 * Interface defining methods to hold all the details around a Script.
 *
 */
public interface ScriptingCommand {

    /**
     * Method to get the name for the ScriptingCommand.
     * @return the name for the ScriptingCommand
     */
    String[] getName();

    /**
     * Method to execute the ScriptingCommand.
     */
    void execute();
}
