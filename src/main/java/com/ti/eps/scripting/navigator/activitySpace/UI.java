package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.scripting.engines.ScriptingFactory;
import com.ti.eps.scripting.engines.python.PythonRunner;
import com.ti.eps.scripting.extensions.Extension;

import org.python.core.PyFunction;

/**
 * Scripting component used to access the functionality of a UI within the
 * eLink application.
 */
public class UI {

    /**
     * Install a Python function in the activity space toolbar.
     * 
     * @param name Text to be displayed on the toolbar button
     * @param function The script to be executed when the user presses the
     * button
     */
    public void install(String name, PyFunction function) {
        PythonRunner r = new PythonRunner();
        r.setFunction(function);
        FunctionToolbar.getInstance().addButton(name, r);
        // Registers the same runner with the scripting factory under the ActivitySpace group,
        // besides adding the toolbar button.
        ScriptingFactory.install("ActivitySpace", name, r);
    }

    public void install(Extension extension) {
        // Installs through the shared Activities instance; the temporary ActivitySpace is only a
        // path to it.
        new ActivitySpace().getNative().installTool(extension);
    }
    
    public void uninstall(Extension extension) {
    }
}
