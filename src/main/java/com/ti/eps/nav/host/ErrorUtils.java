package com.ti.eps.nav.host;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Threadsafe, static error utilities for displaying errors.
 * Errors are by default shown to the user as {@link JOptionPane} dialogs.
 * The dialogs wait for an acknowledgment by the user, unless otherwise noted.
 * Messages are looked up in the {@link MessageUtils#DEFAULT_BUNDLE_NAME} bundle.
 * 
 * 
 * @see {@link java.util.logging.Logger}
 * @see {@link java.awt.Frame}
 * @see {@link java.lang.Throwable}
 * @see {@link javax.swing.JFrame}
 */
public final class ErrorUtils {
	
	private static final Logger log = Logger.getLogger("errUtils");
	 
	
	/**
	 * Shows a key-described error message along with a throwable's stack trace. 
	 * See {@link MessageUtils#lookupMessage(String)} for details on the message lookup. 
	 * @param key the message key for the message to show.
	 * @param e the Throwable whose stack trace should also be displayed.
	 */
	public static final void showError(String key, Throwable e) {
		showStringError(MessageUtils.lookupMessage(key), e, true);
	}
	
	/**
	 * Shows a key-described error message along with a throwable's stack trace. 
	 * See {@link MessageUtils#formatMessage(String, Object...)} for details on the message lookup. 
	 * @param key the message key for the message to show.
	 * @param arg the argument injected into the message
	 * @param e the Throwable whose stack trace should also be displayed.
	 */
	public static final void showError(String key, Object arg, Throwable e) {
		showStringError(MessageUtils.formatMessage(key, arg), e, true);
	}
	
	/**
	 * See {@link ErrorUtils#showError(String, Object, Throwable)}. 
	 * @param key
	 */
	public static final void showError(String key) {
		showStringError(MessageUtils.lookupMessage(key), true);
	}
	
	/**
	 * See {@link MessageUtils#formatMessage(String, Object...)}. 
	 * Does not wait for the user to acknowledge the error.
	 * @param key
	 * @param args
	 * @param e
	 */
	public static final void showErrorAndProceed(String key, Object args, Throwable e) {
		showStringError(MessageUtils.formatMessage(key, args), e, false);
	}

	
	/**
	 * See {@link MessageUtils#formatMessage(String, Object...)}. 
	 * @param key
	 * @param args
	 */
	public static final void showError(String key, Object[] args, Throwable e) {
		showStringError(MessageUtils.formatMessage(key, args), e, true);
		
	}
	
	
	
	
	
	/**
	 * Shows a key-described warning message. 
	 * See {@link MessageUtils#lookupMessage(String)} for details on the message lookup. 
	 * @param key
	 */	
	public static final void showWarning(String key) {
		showStringWarning(MessageUtils.lookupMessage(key), true);
	}

	
	
	
	
	/**
	 * See {@link MessageUtils#formatMessage(String, Object...)}. 
	 * Does not wait for the user to acknowledge the warning.
	 * @param key
	 * @param args
	 */
	public static final void showWarningAndProceed(String key, Object args) {
		showStringWarning(MessageUtils.formatMessage(key, args), false);
	}

	/**
	 * See {@link MessageUtils#formatMessage(String, Object...)}.
	 * See {@link #showWarning(String)} for more info. 
	 * @param key
	 * @param args
	 */
	public static final void showWarning(String key, Object args) {
		showStringWarning(MessageUtils.formatMessage(key, args), true);
	}

	
	
	/**
	 * See {@link MessageUtils#formatMessage(String, Object...)}. 
	 * See {@link #showWarning(String, Object)} for more info. 
	 * @param key
	 * @param args
	 */
	public static final void showWarning(String key, Object[] args) {
		showStringWarning(MessageUtils.formatMessage(key, args), true);	
	}
	
	
	/*
	 * writes an error with a stack trace to the error display component  
	 */
	private static final void showStringError(final String msg, final Throwable e, final boolean blocking) {
		Runnable doRun = new Runnable () {
			public void run() {
				// The title, parent frame and stack trace text are all resolved on the event
				// thread when the task runs, not when it is queued.
				String errLbl = MessageUtils.lookupMessage("error.title");
				JFrame parentFrame = null;

		     	// If we're in the Application, use its frame as parent
				if(Application.getInstance() != null &&
						Application.getInstance().getGui() != null) {
					parentFrame = Application.getInstance().getGui().getAppFrame();
				} 

				// A null throwable becomes an empty string, which leaves out the details button.
				ErrorDialog.showErrorDialog(parentFrame, msg, ErrorUtils.throwableToString(e), errLbl);
			}
		};
		
		// On the event dispatch thread the dialog is shown directly, since invokeAndWait from that
		// thread throws an Error instead of running the task.
		if (SwingUtilities.isEventDispatchThread()) {
			doRun.run();
		} else {
			try {
				// Blocking callers wait until the modal dialog is dismissed; with invokeLater the
				// caller returns at once and the dialog appears later.
				if (blocking)
					SwingUtilities.invokeAndWait(doRun);
				else 
					SwingUtilities.invokeLater(doRun);
			} catch (Exception ex) {
				// Failures while handing off to the event thread are only logged, so the caller
				// never sees an exception from showing an error.
				log.log(Level.SEVERE, "can't notify user of error", ex);
			}
		}
	}
	
	/*
	 * writes an error to the error display component  
	 */
	private static final void showStringError(final String msg, final boolean blocking) {
		Runnable doRun = new Runnable () {
			public void run() {
				String errLbl = MessageUtils.lookupMessage("error.title");
				JFrame parentFrame = null;

		     	// If we're in the Application, use its frame as parent
				if(Application.getInstance() != null &&
						Application.getInstance().getGui() != null) {
					parentFrame = Application.getInstance().getGui().getAppFrame();
				} 

				// Passing null details means only the close button is offered.
				ErrorDialog.showErrorDialog(parentFrame, msg, null, errLbl);
			}
		};
		
		if (SwingUtilities.isEventDispatchThread()) {
			doRun.run();
		} else {
			try {
				if (blocking)
					SwingUtilities.invokeAndWait(doRun);
				else 
					SwingUtilities.invokeLater(doRun);
			} catch (Exception e) {
				log.log(Level.SEVERE, "can't notify user of error", e);
			}
		}
	}
	
	
	
	/**
	 * Modal error dialog with an OK button and, when details are given, a button that shows or
	 * hides a scrollable text area holding them.
	 */
	private static class ErrorDialog extends JDialog implements ActionListener {
		private final String moreDetails;
		private final String lessDetails;
		private final JOptionPane optionPane;
		private final JButton detailsButton;
		private final JScrollPane detailsScrollPane;
		private final Action closeAction;
		private boolean detailsHidden = true;
		
		private ErrorDialog(Frame parent, String msg, String details, String title) {
			// Modal, so setVisible in showErrorDialog does not return until the dialog is closed.
			super(parent, title, true);
			
			this.moreDetails = MessageUtils.lookupMessage("error.moreDetails");
			this.lessDetails = MessageUtils.lookupMessage("error.lessDetails");
			
			// top-aligned error message label
			JLabel errorLabel = new JLabel(msg);

			// Close action, bound to the default button and the escape key
			closeAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					ErrorDialog.this.dispose();    
				}   
			};    
			// The accelerator stored here is read back when the escape binding is registered
			// below.
			closeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
			closeAction.putValue(Action.NAME, MessageUtils.lookupMessage("error.ok"));
			JButton closeButton = new JButton(closeAction);
	  
			// Enter triggers the close button as the default button.
			getRootPane().setDefaultButton(closeButton);

			// for toggling the details textarea visibility
			detailsButton = new JButton(moreDetails);
			detailsButton.addActionListener(this);
			detailsButton.setMnemonic(MessageUtils.lookupMnemonic("error.details.mnemonic"));

			Object[] options;    
			// The details button is offered only for non-empty details; otherwise the hidden text
			// area can never be shown.
			if (details != null && details.length() != 0) 
				options = new Object[]{closeButton, detailsButton};     
			else 
				options = new Object[]{closeButton};     

			// Passing the buttons as options puts them in the option pane's button row in place of
			// its own buttons.
			optionPane = new JOptionPane(errorLabel, JOptionPane.ERROR_MESSAGE,  JOptionPane.DEFAULT_OPTION, null, options);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(optionPane);
	  
			// for displaying the text
			JTextArea detailsTextArea = new JTextArea(6, 50);
			detailsTextArea.setEditable(false);
			detailsTextArea.setText(details);
			// Moves the caret to the start so the top of the text is in view rather than the end.
			detailsTextArea.setCaretPosition(0);

			detailsScrollPane = new JScrollPane(detailsTextArea);
			// Details start hidden to match detailsHidden being true.
			detailsScrollPane.setVisible(false);
			detailsScrollPane.setBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(0, 5, 5, 5),
					detailsScrollPane.getBorder()));

			getContentPane().add(detailsScrollPane, BorderLayout.SOUTH);
			
			// Binds Escape on the root pane so it closes the dialog whichever child has focus; the
			// key is the ACCELERATOR_KEY value set above.
			getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put((KeyStroke)closeAction.getValue("AcceleratorKey"), "ESCAPE");
			getRootPane().getActionMap().put("ESCAPE", closeAction);
		}
		
		/**
		 * Toggles the details area, swaps the button label and re-packs so the dialog grows or
		 * shrinks to fit.
		 */
		public void actionPerformed(ActionEvent e) {
			detailsHidden = !detailsHidden;    
			detailsScrollPane.setVisible(!detailsHidden);
			detailsButton.setText(detailsHidden ? moreDetails : lessDetails);    
			pack();
		}
		
		/**
		 * @param parent
		 * @param msg
		 * @param details
		 * @param title
		 */
		public static void showErrorDialog(Frame parent, String msg, String details, String title) {
			ErrorDialog ed = new ErrorDialog(parent, msg, details, title);
			// Pack before positioning so centring uses the final size; a null parent centres on
			// the screen.
			ed.pack();
			ed.setLocationRelativeTo(parent);
			ed.setVisible(true);
		}
	}

	/**
	 * See {@link Throwable#printStackTrace()}. 
	 * @param t
	 * @return a String representation of the 
	 * stack trace of Throwable t. 
	 */
	public static String throwableToString(Throwable t) {
		// Null gives an empty string, which ErrorDialog treats as no details.
		if (t == null)
			return "";
		
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	t.printStackTrace(pw);
    	// Closing flushes the writer so the whole trace is in the buffer before it is read.
    	pw.close();
    	
		return sw.toString();		
	}
	
	
	/*
	 * writes a warning to the error display component  
	 */
	private static final void showStringWarning(final String msg, final boolean blocking) {
		Runnable doRun = new Runnable () {
			public void run() {
				String errLbl = MessageUtils.lookupMessage("warning.title");
				JFrame parentFrame = null;

		     	// If we're in the Application, use its frame as parent
				if(Application.getInstance() != null &&
						Application.getInstance().getGui() != null) {
					parentFrame = Application.getInstance().getGui().getAppFrame();
				} 
		     	JOptionPane.showMessageDialog(parentFrame,
		     			msg, errLbl, JOptionPane.WARNING_MESSAGE);
			}
		};
		
		if (SwingUtilities.isEventDispatchThread()) {
			doRun.run();
		} else {
			try {
				// Blocking waits for the user to dismiss the warning; otherwise the call returns
				// at once.
				if (blocking)
					SwingUtilities.invokeAndWait(doRun);
				else 
					SwingUtilities.invokeLater(doRun);
			} catch (Exception e) {
				log.log(Level.SEVERE, "can't notify user of error", e);
			}
		}
	}
	
	/**
	 * Private so the class holds only static methods.
	 */
	private ErrorUtils() { /* does nothing */ }
}
