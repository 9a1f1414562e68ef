package com.ti.eps.scripting.extensions;

import com.ti.eps.scripting.engines.ScriptingCommand;
import com.ti.eps.scripting.engines.python.PythonCommand;

import java.util.ArrayList;
import java.util.List;

import org.python.core.PyMethod;

/**
 * This is a container class for scripting extensions. Each instance of this
 * class can contain multiple {@link ScriptingCommand}s.
 */
public class Extension {
    private List<ScriptingCommand> extensionPoints = new ArrayList<ScriptingCommand>();

    /**
     * Each call wraps the method in a new PythonCommand; duplicates are not filtered, so adding
     * the same extension point twice yields two commands.
     */
    public void addItem(String[] extensionPoint, PyMethod method) {
        extensionPoints.add(new PythonCommand(extensionPoint, method));
    }

    /**
     * Returns the live backing list, so callers that modify it change this extension's commands.
     */
    public List<ScriptingCommand> getScriptingCommands() {
        return this.extensionPoints;
    }
}
