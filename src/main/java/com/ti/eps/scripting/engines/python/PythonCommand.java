package com.ti.eps.scripting.engines.python;

import com.ti.eps.scripting.engines.ScriptingCommand;

import org.python.core.PyFunction;
import org.python.core.PyMethod;

/**
 * Class defining the details around a Python Script Command.
 *
 */
public class PythonCommand implements ScriptingCommand {

    /** The path containing the Python Command. */
    private String[] commandPath;
    /** The PythonRunner containing the Python command to run. */
    private PythonRunner pythonRunner;

    /**
     * Each command gets its own PythonRunner. The function is called with no arguments when the
     * command runs.
     */
    public PythonCommand(String[] commandPath, PyFunction pyFunction) {
        this.commandPath = commandPath;
        pythonRunner = new PythonRunner();
        pythonRunner.setFunction(pyFunction);
    }

    public PythonCommand(String[] commandPath, PyMethod pyMethod) {
        this.commandPath = commandPath;
        pythonRunner = new PythonRunner();
        pythonRunner.setMethod(pyMethod);
    }

    /**
     * {@inheritDoc}
     * @see com.ti.eps.scripting.engines.ScriptingCommand#getName()
     */
    @Override
    public String[] getName() {
        // Returns the stored array itself, so changes made by callers show here.
        return commandPath;
    }

    /**
     * {@inheritDoc}
     * @see com.ti.eps.scripting.engines.ScriptingCommand#execute()
     */
    @Override
    public void execute() {
        // PythonRunner.execute logs call errors itself, so nothing reaches the caller.
        try {
            pythonRunner.execute();
        } catch (Throwable t) {
            //TODO:log this;
        }
    }

}
