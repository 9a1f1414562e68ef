/*
 * Keeps one dialog holding a toolbar of buttons that each run a Python function when pressed;
 * addButton adds a button and re-packs and shows the dialog so it grows to fit.
 */
package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.scripting.engines.python.PythonRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

class FunctionToolbar {
    /**
     * Created eagerly at class load, so all callers share this one dialog.
     */
    private static final FunctionToolbar instance = new FunctionToolbar();
    private final JDialog dialog = new JDialog();
    private final JToolBar toolbar = new JToolBar();
    
    private FunctionToolbar() {
        dialog.getContentPane().add(toolbar);
        dialog.setTitle("Installed scripts");
        dialog.pack();
    }
    
    static FunctionToolbar getInstance() {
        return instance;
    }
    
    void addButton(String name, final PythonRunner function) {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    function.execute();
                } catch (Throwable ex) {
                    ex.toString();
                }
            }
        };
        // Text is set on the returned button because the action carries no name.
        JButton button = toolbar.add(action);
        button.setText(name);
        dialog.pack();
        dialog.show();
    }
}
