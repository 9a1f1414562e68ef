package com.ti.eps.scripting.engines.python;

import com.ti.eps.calc.java.math.equation.Equation;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.scripting.engines.ScriptRunner;
import com.ti.eps.scripting.engines.packages.ScriptPackageRunner;
import com.ti.eps.scripting.navigator.Navigator;
import com.ti.eps.scripting.navigator.activitySpace.CustomComponent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.python.core.Py;
import org.python.core.PyFunction;
import org.python.core.PyMethod;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

/**
 * Generic Class to run a Python Script.
 *
 */
public class PythonRunner implements ScriptRunner {

	private static final Logger log = Logger.getLogger(CustomComponent.class.getName());

	/** Python Interpreter to run the Script. */
	private final PythonInterpreter interpreter = new PythonInterpreter();
    /**
     * Both may be set. execute then calls only pyFunction.
     */
    private PyFunction pyFunction = null;
    private PyMethod pyMethod = null;

    /**
	 * Method to set the data in a Script for an Object.
	 * @param variable the Python variable to set
	 * @param value the Object to set into the variable
	 */
	private void set(String variable, Object value) {
		this.interpreter.set(variable, value);
	}

	/**
	 * Method to setup the data in the Script to run.
	 */
	private void setup() {
		set("navigator",  new Navigator());
	}

	/**
	 * {@inheritDoc}
	 * @see com.ti.eps.scripting.engines.ScriptRunner#execute()
	 */
	@Override
	public void execute() throws Throwable {
		// This never throws despite its signature: errors are logged at SEVERE. setup is not
		// called here, so "navigator" is not bound on this path.
		try {
		    if (pyFunction != null) {
		      pyFunction.__call__();
		    } else if (pyMethod != null) {
	          pyMethod.__call__();
		    } else {
		      log.log(Level.SEVERE, "Called execute with no method or function to execute");
		    }
		} catch (Throwable t) {
			log.log(Level.SEVERE, t.getLocalizedMessage(), t);
		}
	}

	/**
     * Method to set the PyMethod to run.
     * @param value The value of the PyMethod to set
     */
    public void setMethod(Object value) {
        // Anything that is not a PyMethod, including null, is rejected and the previous value is
        // kept.
        if (value instanceof PyMethod) {
            this.pyMethod = (PyMethod) value;
        }
        else
            throw new IllegalArgumentException("Object must be a PyMethod");
    }

    /**
     * Method to set the PyFunction to run.
     * @param value The value of the PyFunction to set
     */
    public void setFunction(Object value) {
        if (value instanceof PyFunction) {
            this.pyFunction = (PyFunction) value;
        }
        else
            throw new IllegalArgumentException("Object must be a PyFunction");
    }

	/**
	 * Method to execute the Script Object.
	 * @param object the Script to run
	 * @throws Throwable if there is an error around execution of the Script
	 */
	public void execute(PyObject object) throws Throwable {
		// Each run rebinds "navigator" to a new Navigator and overwrites any value a previous
		// script gave that name. Other globals persist, because the interpreter is shared by all
		// calls on this instance.
		this.setup();
		this.interpreter.exec(object);
	}

	/**
	 * Method to execute a Script.
	 * @param string the Script content to run
	 * @throws Throwable if there is an error around execution of the Script
	 */
	public void execute(String string) throws Throwable {
		this.setup();
		this.interpreter.exec(string);
	}

	/**
	 * Method to execute a File holding a Script.
	 * @param file the File holding the Script
	 * @throws Throwable if there is an error around execution of the Script
	 */
	public void executeFile(File file) throws Throwable {
		this.setup();
		// Relative paths resolve against the JVM working directory.
		this.interpreter.execfile(file.getAbsolutePath());
	}

	/**
	 * {@inheritDoc}
	 * @see com.ti.eps.scripting.engines.ScriptRunner#execute(java.io.InputStream)
	 */
	@Override
	public void execute(InputStream is) throws Throwable {
		this.setup();
		this.interpreter.execfile(is);
	}

	/**
	 * Uses a new interpreter, not this instance's, with "application" and "e1" bound. The script
	 * is first shown in a modal dialog, which blocks until dismissed. Errors are only printed, and
	 * the result is always true.
	 */
	public static boolean runScript(String script) {
		Application application = Application.getInstance();

		Equation equation = new Equation("X^-1");
		UserEquation userEquation = new UserEquation(null, "JORDAN", equation);

		JOptionPane.showMessageDialog(application.getGui().getAppFrame(),
				script, "Script to run", JOptionPane.INFORMATION_MESSAGE);

		PythonInterpreter pi = new PythonInterpreter();
		try {
			pi.set("application", application);
			pi.set("e1", userEquation);
			pi.exec(script);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Output sink for the interpreter that collects written text, one line per write.
	 */
	public static class MyPyObject extends PyObject {
		String string = "";

		@Override
		public String toString() {
			return this.string;
		}

		/**
		 * Writes that are only a newline are dropped, and the others are joined with "\n". For
		 * example, writing "a", "\n", "b" gives "a\nb".
		 */
		public void write(String text) {
			if (!text.equals("\n")) {
				if (this.string.length() > 0)
					this.string += "\n";
				this.string += text;
			}
		}

		public void clear() {
			this.string = "";
		}

		/** print keeps its softspace flag on the output object, here the interpreters' shared one. */
		private PyObject softspace = Py.Zero;

		@Override
		public void __setattr__(String name, PyObject value) {
			if (name.equals("softspace"))
				this.softspace = value;
			else
				super.__setattr__(name, value);
		}

		@Override
		public PyObject __findattr_ex__(String name) {
			// This must mirror __setattr__ so print reads back the flag it stored.
			return name.equals("softspace") ? this.softspace : super.__findattr_ex__(name);
		}
	}

	public static class InterpreterScriptAction extends AbstractAction {
		private JDialog jd = new JDialog();
		private JTextArea input = new JTextArea(10, 100);

		private JTextPane output = new JTextPane();
		private JButton execButton = new JButton();

		PythonInterpreter pi = new PythonInterpreter();

		MyPyObject piOut = new MyPyObject();

		public InterpreterScriptAction() {
			super("Interpreter Script Action");
			pi.set("navigator",  new Navigator());
			// Set before any exec so that print output is collected in piOut, not written to the
			// console.
			pi.setOut(piOut);

			this.jd.setTitle("Python Interpreter");
			this.execButton.setAction(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The same interpreter serves every click, so variables persist between runs.
					String scriptText = input.getText();
					String resultText = null;
					try {
						piOut.clear();
						pi.exec(scriptText);
						resultText = piOut.toString();
					} catch (Throwable t) {
						// Partial output is kept. The error text is appended unless it contains
						// HACK_STRING.
						resultText = piOut.toString();
						if (t.toString().indexOf(HACK_STRING) == -1)
							resultText += t.toString();
					}
					// The input is cleared on success and on error alike.
					input.setText("");
					if (resultText.length() > 0)
						resultText += "\n";

					SimpleAttributeSet sas = new SimpleAttributeSet();
					StyleConstants.setBold(sas, true);
					SimpleAttributeSet normal = new SimpleAttributeSet();

					// Inserting at getLength() appends. The script is shown in bold, followed by
					// its result.
					try {
						output.getDocument().insertString(
								output.getDocument().getLength(), scriptText,
								sas);
						output.getDocument().insertString(
								output.getDocument().getLength(),
								"\n" + resultText, normal);

					} catch (Exception ex) {
					}
				}
			});
			this.execButton.setText("Exec");

			this.input.setMinimumSize(new Dimension(200, 200));
			this.output.setMinimumSize(new Dimension(200, 200));

			Container container = this.jd.getContentPane();
			container.setLayout(new BorderLayout());
			JPanel p = new JPanel();
			p.add(new JScrollPane(this.input));
			p.add(this.execButton);

			container.add(p, BorderLayout.NORTH);
			JScrollPane jsp = new JScrollPane(this.output);
			jsp.setMinimumSize(new Dimension(400, 200));
			container.add(jsp, BorderLayout.CENTER);

		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			try {
				// The same dialog and interpreter are reused on every invocation.
				this.jd.pack();
				this.jd.show();
			} catch (Throwable t) {
				JOptionPane.showMessageDialog(Application.getInstance()
						.getGui().getAppFrame(), t.toString(), "Error",
						JOptionPane.WARNING_MESSAGE);
				t.printStackTrace();
			}
		}

		/** Interpreter error text that is not shown to the user. */
		static String HACK_STRING = "TypeError: readonly class or attribute: softspace";
	}

	public static class ScriptAction extends AbstractAction {
		private JFileChooser fc = new JFileChooser();

		public ScriptAction() {
			super("Load Script Action");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			try {
				fc.setSelectedFile(new File(
						"C:\\Dev\\Projects\\bork2\\host\\src\\scripts\\samples"));
				int result = fc.showOpenDialog(Application.getInstance()
						.getGui().getAppFrame());
				// Cancel or a chooser error returns without running anything.
				if (result != JFileChooser.APPROVE_OPTION) {
					return;
				}

				File file = fc.getSelectedFile();
				// The stream is opened even for .py files, which run from the path, and the
				// finally block closes it in both cases.
				InputStream is = new FileInputStream(file);

				try {
					// Only the exact ".py" suffix runs as a script. Every other file is read as a
					// zip package.
					if (file.getAbsolutePath().endsWith(".py")) {
						new PythonRunner().executeFile(file);
					} else {
						new ScriptPackageRunner().execute(is);
					}
				} finally {
					is.close();
				}
			} catch (Throwable t) {
				// Any failure, including one from opening the file, is shown in a warning dialog
				// and printed.
				JOptionPane.showMessageDialog(Application.getInstance()
						.getGui().getAppFrame(), t.toString(), "Error",
						JOptionPane.WARNING_MESSAGE);
				t.printStackTrace();
			}
		}
	}
}
