/*
 * Shows a modal dialog where the roster's teacher account name and password and two host
 * preferences are edited, then writes them back on OK. showModalDialog builds the dialog; its
 * constructor lays out the form from the teacher's current user info and the PropertyManager, then
 * attaches listeners. Pressing OK runs commit, which checks permission, validates and stores the
 * account before saving the check box settings. The password field shows a mask while untouched,
 * and the text the user actually types is kept in passwordText, where null means the stored cipher
 * text is kept. Any failure shows a message and leaves the dialog open.
 */
package com.ti.eps.nav.host.gui.dialogs;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.model.roster.DuplicateUserNameException;
import com.ti.eps.nav.host.model.roster.InvalidInformationException;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class PreferenceDialog extends JDialog
                              implements ActionListener, FocusListener {

    private static final Logger log = Logger.getLogger("gui.pref");

    private final Roster roster;

    /**
     * Receives edits to both text fields; actionPerformed clears its ignore flag after an apply.
     */
    private FieldsModifiedListener fieldListener;
    /**
     * User name shown when the dialog opened; commit compares against it to detect a rename when
     * the teacher may not be modified.
     */
    private String initialUsername;
    private JTextField username, password;
    /**
     * Password typed by the user: null while the stored password is untouched, otherwise the text
     * captured since the field last gained focus, which may be empty.
     */
    private String passwordText = null;
    /**
     * True only between the password field gaining and losing focus, so the document listener
     * copies edits into passwordText then and ignores mask text written by the code.
     */
    private boolean changingPassword = false;
    private JCheckBox forceFromHost;
    private JCheckBox teacherInClassView;
    private JButton reset;

    private JButton ok, cancel;

    // Hide the constructor
    private PreferenceDialog(JFrame owner, Roster rost) {
        super(owner, MessageUtils.lookupMessage("pref.title"));
        this.roster = rost;
        // Content is built before addListeners runs, so the initial mask text set in createContent
        // never reaches the password listeners and passwordText stays null.
        setContentPane(createContent());
        addListeners();

        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Setup ESC key press to close the dialog
        final KeyStroke ESC_STROKE =
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape is routed through actionPerformed; its event command is not the OK or apply key,
        // so the dialog is disposed without committing.
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                PreferenceDialog.this.actionPerformed(e);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                                            put(ESC_STROKE, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    private JPanel createContent() {
        // Create the root panel that contains everything
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

        CellConstraints cc = new CellConstraints();
        FormLayout layout;

        // Create main panel to hold group panels
        layout = new FormLayout("p", "p, 0dlu, p, 4dlu");
        JPanel internalPanel = new JPanel(layout);

        // Create account information panel
        layout = new FormLayout("right:pref, 4dlu, left:p, 4dlu, p",
                                "p, 4dlu, p, 4dlu, p, 8dlu");
        JPanel accountInfoPanel = new JPanel(layout);
        accountInfoPanel.setBorder(BorderFactory.createTitledBorder(
                            MessageUtils.lookupMessage("pref.groups.accountInfo")));

        // Create options panel
        layout = new FormLayout("right:pref, 4dlu, left:pref:grow", "p");
        JPanel optionsPanel = new JPanel(layout);
        optionsPanel.setBorder(BorderFactory.createTitledBorder(
                            MessageUtils.lookupMessage("pref.groups.options")));

        // Create the information components
        username = new JTextField();
        username.setColumns(15);
        password = new JTextField();
        password.setColumns(12);

        // Starts with no typed password, so commit keeps the stored cipher text unless the user
        // edits the field.
        passwordText = null;

        JLabel usernameLabel = new JLabel(MessageUtils.lookupMessage("pref.fields.username"),
                                          SwingConstants.TRAILING);
        usernameLabel.setLabelFor(username);
        JLabel passwordLabel = new JLabel(MessageUtils.lookupMessage("pref.fields.password"),
                                          SwingConstants.TRAILING);
        passwordLabel.setLabelFor(password);

        reset = new JButton(MessageUtils.lookupMessage("pref.buttons.reset"));
        ok = createButton("pref.buttons.ok", this);
        cancel = createButton("pref.buttons.cancel", this);
        // Pressing Enter anywhere in the dialog triggers OK.
        this.getRootPane().setDefaultButton(ok);

        Teacher t = roster.getTeacher();

        // With an existing account the name is filled in, and a fixed 12-character mask stands for
        // a non-empty stored password; the real password is never displayed. Without a stored
        // password or account, the field stays empty and focus is requested there.
        if(t != null && t.getUserInfo() != null) {
            username.setText(t.getUserInfo().getUserName());
            if(t.getUserInfo().getPasswordCipherText() != null &&
               t.getUserInfo().getPasswordCipherText().length() > 0) {
                password.setText("************");
            } else {
                password.requestFocus();
                password.setText("");
            }
        } else {
            password.requestFocus();
        }

        fieldListener = new FieldsModifiedListener(this);
        username.getDocument().addDocumentListener(fieldListener);
        password.getDocument().addDocumentListener(fieldListener);

        forceFromHost = new JCheckBox();
        forceFromHost.setSelected( Application.getInstance().getPropertyManager().isDefaultForceFromHost() );
        JLabel forceFromHostLabel = new JLabel(MessageUtils.lookupMessage("pref.fields.forceFromHost"),
                                               SwingConstants.TRAILING);
        forceFromHostLabel.setLabelFor(forceFromHost);

        teacherInClassView = new JCheckBox();
        teacherInClassView.setSelected( Application.getInstance().getPropertyManager().isTeacherInClassView() );
        JLabel teacherInClassLabel = new JLabel(MessageUtils.lookupMessage("pref.fields.teacherInClass"),
                                                SwingConstants.LEADING);
        teacherInClassLabel.setLabelFor(teacherInClassView);

        // Put the forms together
        accountInfoPanel.add(usernameLabel, cc.xy(1, 1));
        // The name field spans columns 3 to 5, making it as wide as the password field plus the
        // reset button.
        accountInfoPanel.add(username, cc.xyw(3, 1, 3));
        accountInfoPanel.add(passwordLabel, cc.xy(1, 3));
        accountInfoPanel.add(password, cc.xy(3, 3));
        accountInfoPanel.add(reset, cc.xy(5, 3));
        accountInfoPanel.add(teacherInClassView, cc.xy(1, 5));
        accountInfoPanel.add(teacherInClassLabel, cc.xyw(3, 5, 3));
        optionsPanel.add(forceFromHost, cc.xy(1, 1));
        optionsPanel.add(forceFromHostLabel, cc.xy(3, 1));
        internalPanel.add(accountInfoPanel, cc.xy(1, 1));
        internalPanel.add(optionsPanel, cc.xy(1, 3));

        mainPanel.add(internalPanel, BorderLayout.CENTER);
        mainPanel.add(ButtonBarFactory.buildOKCancelBar(
                                ok, cancel), BorderLayout.SOUTH);

        // Keep copy of initial user name
        initialUsername = username.getText();
        // Sets the class view check box's initial enabled state from the name just filled in.
        updateForTeacher();

        return mainPanel;
    }

    private void addListeners() {
        // Any change to the name re-evaluates whether the class view option is enabled.
        username.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateForTeacher();
            }

            public void insertUpdate(DocumentEvent e) {
                updateForTeacher();
            }

            public void removeUpdate(DocumentEvent e) {
                updateForTeacher();
            }
        });

        password.addFocusListener(new FocusListener() {
            // Focusing the password clears the mask and marks the password as changed:
            // passwordText becomes empty rather than null, so commit uses the typed text even if
            // nothing is entered.
            public void focusGained(FocusEvent e) {
                // Reset password field when we gain focus.
                password.setText("");
                passwordText = "";
                changingPassword = true;
            }

            public void focusLost(FocusEvent e) {
                // Cleared before re-masking, so the mask written next is not copied into
                // passwordText. A non-empty entry is replaced by the mask; an empty one leaves the
                // field blank.
                changingPassword = false;
                if(passwordText != null &&
                   !passwordText.equals("")) {
                    password.setText("************");
                }
            }
        });

        // Copies the live field text while the user is editing; changedUpdate reports only
        // attribute changes but is handled the same way.
        password.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                if(changingPassword) {
                    passwordText = password.getText();
                }
            }

            public void insertUpdate(DocumentEvent e) {
                if(changingPassword) {
                    passwordText = password.getText();
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if(changingPassword) {
                    passwordText = password.getText();
                }
            }

        });


    }

    private void updateForTeacher() {
        // Enabled exactly when the name field is non-empty; clearing the name disables the check
        // box, but its selection is kept and still saved by commit.
        boolean tmp = (username.getText().length() > 0);
        teacherInClassView.setEnabled(tmp);
    }

    /**
     * The message key doubles as the action command that actionPerformed compares against.
     */
    private static JButton createButton(String key, ActionListener listener) {
        JButton b = new JButton(MessageUtils.lookupMessage(key));
        b.setActionCommand(key);
        b.addActionListener(listener);
        return b;
    }

    /**
     * OK and apply both commit; OK then closes, while apply keeps the dialog open and resumes
     * field tracking. Any exception from commit shows a message and leaves the dialog open. Every
     * other command, including cancel and Escape, closes without saving.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if(command.equals("pref.buttons.ok") ||
            command.equals("pref.buttons.apply")) {
            try {
                commit();
                if(e.getActionCommand().equals("pref.buttons.apply")) {
                    fieldListener.setIgnore(false);
                } else if(e.getActionCommand().equals("pref.buttons.ok")) {
                    dispose();
                }
            } catch(IllegalUsernameModificationException ex) {
                JOptionPane.showMessageDialog(Application.getInstance().getGui().getAppFrame(),
                                              MessageUtils.lookupMessage("warning.teacherLoggedIn.edit.text"),
                                              MessageUtils.lookupMessage("warning.teacherLoggedIn.edit.title"),
                                              JOptionPane.WARNING_MESSAGE);
            }
            catch(InvalidInformationException ex) {
                handleValidationError(ex);
            } catch(DuplicateUserNameException e2) {
              String s = MessageUtils.formatMessage("error.dupUserName.text", e2.getUserName());
              JOptionPane.showMessageDialog(Application.getInstance().getGui().getAppFrame(),
                      s, MessageUtils.lookupMessage("error.dupUserName.title"), JOptionPane.WARNING_MESSAGE); 
            }
        } else {
            dispose();
        }
    }

    /**
     * Selects the whole text when either field gains focus, so typing replaces it.
     */
    public void focusGained(FocusEvent e) {
        Component c = e.getComponent();

        if(c == username || c == password) {
            ((JTextComponent)c).selectAll();
        }

    }

    /**
     * Validates the field being left, except on temporary focus loss or when focus moves to
     * cancel, so cancelling does not raise a validation error first.
     */
    public void focusLost(FocusEvent e) {
        log.finest(e.toString());
        if(!e.isTemporary() && e.getOppositeComponent() != cancel) {
            try {
                validateField(e.getComponent());
            }
            catch(InvalidInformationException ex) {
                handleValidationError(ex);
            }
        }
    }

    /**
     * Maps the exception's type code to a message: 4 means a bad user name, 5 a bad password, and
     * anything else is shown as an unexpected error with the exception attached.
     */
    private void handleValidationError(InvalidInformationException e) {
        switch(e.getType()) {
        case 4: // invalid user name
            ErrorUtils.showError("error.invalidTeacherUserName",
                                 e.getInvalidString(), null);
            break;
        case 5: // invalid password
            ErrorUtils.showError("error.invalidTeacherPassword", null);
            break;
        default:
            ErrorUtils.showError("error.unexpected", e);
            break;
        }
    }

    /**
     * Relies on UserInfo's checks throwing InvalidInformationException; the password is checked
     * only once the user has typed one, since a null passwordText means the stored one is kept.
     */
    private void validateField(Component comp) throws InvalidInformationException {
        if(comp == username) {
            UserInfo.isValidUserName(username.getText());
        } else if(comp == password &&
                  passwordText != null) {
            UserInfo.isValidPassword(passwordText);
        }

    }

    private boolean canModifyTeacher() {
        return PersonSelection.canModify(roster.getTeacher());
    }

    /**
     * Thrown by commit so that actionPerformed shows the teacher-logged-in warning.
     */
    private class IllegalUsernameModificationException extends Exception {};

    /**
     * Order matters: the rename check and the account validation run first, so the two preference
     * check boxes are stored only after the account step succeeds.
     */
    private void commit()
        throws InvalidInformationException,
               DuplicateUserNameException,
               IllegalUsernameModificationException {
        // Renaming is refused when PersonSelection says the teacher cannot be modified; keeping
        // the same name is still allowed.
        if(!canModifyTeacher() &&
           !username.getText().equals(initialUsername)) {
            throw new IllegalUsernameModificationException();
        }

        // An empty name removes the teacher account entirely, including any stored password.
        if("".equals(username.getText())) {
            roster.getTeacher().setUserInfo(null);
        } else {
            // The account is rebuilt with an empty password and then given either the new password
            // or the old cipher text.
            UserInfo userInfo = new UserInfo(username.getText(),"");
            // Checked before the password is set, so a clash is reported as a duplicate name
            // rather than as a password problem.
            validateUserInfo(userInfo);

            try {
                if(passwordText != null) {
                    userInfo.setPassword(passwordText);
                } else {
                    userInfo.setPasswordCipherText(roster.getTeacher().getUserInfo().getPasswordCipherText());
                }
            } catch(Exception e) {
                // Any failure while setting the password is reported as a type 5 invalid password
                // error.
                throw new InvalidInformationException("", "", 5);
            }
            roster.getTeacher().setUserInfo(userInfo);
        }

        PropertyManager pm = Application.getInstance().getPropertyManager();
        pm.setDefaultForceFromHost( forceFromHost.isSelected() );
        pm.setTeacherInClassView(teacherInClassView.isSelected());
    }

    /**
     * True when a name is present and either the password is untouched with non-empty stored
     * cipher text, or a non-empty new password was typed.
     */
    private boolean showOK() {
        return username.getText().length() > 0 &&
               ((passwordText == null &&
                 roster.getTeacher().getUserInfo() != null &&
                 roster.getTeacher().getUserInfo().getPasswordCipherText().length() > 0) ||
                (passwordText != null &&
                 passwordText.length() > 0));
    }


// /////////////////////////////////////////////////////////////
//
// Static Accessibility Methods
//
// /////////////////////////////////////////////////////////////

    public static void showModalDialog(JFrame app, Roster rost) {
        // The dialog is modal, so setVisible blocks until OK, cancel or Escape disposes it.
        JDialog pref = new PreferenceDialog(app, rost);
        pref.pack();
        pref.setLocationRelativeTo(app);
        pref.setVisible(true);
    }

    private void validateUserInfo(UserInfo userInfo) throws DuplicateUserNameException{
        // Uses the roster from the application's model manager, not the dialog's own field, and
        // checks the lower-cased name; with no roster the check is skipped.
        Roster roster = Application.getInstance().getHostModelManager().getRoster();
        if (null != roster && roster.isUserNameUsed(userInfo.getUserName().toLowerCase())) {
            throw new DuplicateUserNameException("This username " + userInfo.getUserName() + " is already being used by a student.",
                                                 userInfo.getUserName());
        }
    }

    /**
     * Listens to both text fields; each insertion or removal triggers run on the event dispatch
     * thread unless ignore is set.
     */
    static class FieldsModifiedListener implements DocumentListener, Runnable {
        private final PreferenceDialog diag;
        private boolean ignore;

        public FieldsModifiedListener(PreferenceDialog diag) {
            this.diag = diag;
        }

        public void setIgnore(boolean ignore) {
            this.ignore = ignore;
        }

        /**
         * Attribute-only changes are not treated as edits.
         */
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            update();
        }

        public void removeUpdate(DocumentEvent e) {
            update();
        }

        private void update() {
            if(ignore) {
                return;
            }

            // Runs directly when already on the event dispatch thread; otherwise it queues itself
            // with invokeLater.
            if(SwingUtilities.isEventDispatchThread()) {
                run();
            } else {
                SwingUtilities.invokeLater(this);
            }
        }

        public void run() {
        }

    }
}
