package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.Component;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class NavOptionPane extends JOptionPane {
    private static final String uiClassID = "NavOptionPaneUI";
    private static final String propPrefix = "optionPane.";
    private static final Logger logger = Logger.getLogger("NavOptionPane");
    private static final int MAX_CHARS_PER_LINE = 60;

    /**
     * Shows a Nav ClassView dialog. The dialog is configured by message
     * entries named by the <code>String name</code> argument (see below):
     * <ul><li><code>optionPane.</code><em><code>String name</code></em><code>.title</code>:
     *      the title of the dialog</li></ul>
     * <ul><li><code>optionPane.</code><em><code>String name</code></em><code>.message</code>:
     *      the main message</li></ul>
     * <ul><li><code>optionPane.</code><em><code>String name</code></em><code>.messageType</code>:
     *      JOptionPane type (same as JOptionPane): <code>INFORMATION</code>, <code>WARNING</code>,
     *      <code>ERROR</code>, <code>QUESTION</code>, or <code>PLAIN</code></li></ul>
     * <ul><li><code>optionPane.</code><em><code>String name</code></em><code>.rememberText</code>:
     *      text for the "remember my answer" checkbox. If this property is not defined, no
     *      checkbox is shown. Otherwise, if the user checks the box, the response is stored
     *      in the application properties and returned instead of showing this dialog.</li></ul>
     * @param parent the parent component of this Option Pane
     * @param name the name of this Option Pane (used in referencing properties)
     * @param optionType Same as standard JOptionPane
     * @return same as standard JOptionPane
     */
    public static int showOptionDialog(final Component parent, final String name, int optionType) {
        // Application may have no instance yet; without it, remembered answers are neither read
        // nor stored.
        Properties appProps = null;
        if (Application.getInstance() != null) {
            appProps = Application.getInstance().getPropertyManager().getApplicationProps();
        }
        // Stored per dialog name, so two dialogs sharing a name also share one remembered answer.
        String rememberKey = "NavOptionPane." + name + ".rememberValue";
        NavOptionPane pane = new NavOptionPane(name, optionType);
        // "###" is what a missing message key looks up to in this code; a dialog with no
        // rememberText never reads a stored answer.
        if (appProps != null && !"###".equals(pane.rememberText)) {
            // look for stored value in application props
            String rememberValue = appProps.getProperty(rememberKey);
            if (rememberValue != null && !"".equals(rememberValue)) {
                try {
                    int val = Integer.parseInt(rememberValue);
                    // A stored CLOSED_OPTION is ignored and the dialog is shown again; any other
                    // number is returned without showing anything.
                    if (val != JOptionPane.CLOSED_OPTION) {
                        return val;
                    }
                } catch (NumberFormatException noe) {
                    // An unparsable stored value is only logged, and the dialog is shown as if
                    // nothing were stored.
                    logger.log(Level.WARNING, "Problem parsing remembered dialog option: " +
                        rememberKey + "=" + rememberValue);
                }
            }
        }

        // Must run before createDialog so the initial button gets focus when the dialog opens.
        pane.selectInitialValue();
        JDialog dialog = pane.createDialog(parent);

        // Blocks until the modal dialog closes; dispose then frees the native window.
        dialog.show();
        dialog.dispose();

        Object selectedValue = pane.getValue();

        int option = JOptionPane.CLOSED_OPTION;

        // getValue is not an Integer when the window is closed without a button, so the result
        // stays CLOSED_OPTION.
        if (selectedValue instanceof Integer) {
            option = ((Integer)selectedValue);
        }

        logger.info("pane.remember = " + pane.remember);
        if (appProps != null && pane.remember) {
            // Closing the window with the box checked clears any earlier stored answer instead of
            // storing CLOSED_OPTION.
            if (option == JOptionPane.CLOSED_OPTION) {
                logger.info("Not remembering CLOSED_OPTION");
                appProps.remove(rememberKey);
            } else {
                logger.info("Remembering value=" + option);
                appProps.setProperty(rememberKey, "" + option);
            }
        }

        return option;
    }

    private String rememberText;
    private boolean remember = false;

    /**
     * Reads message, messageType and rememberText from the "optionPane.<name>." entries, so
     * setName must come first.
     */
    private NavOptionPane(String name, int optionType) {
        super();

        setName(name);

        setMessage(getProp("message"));

        String messageType = getProp("messageType");
        if ("INFORMATION".equalsIgnoreCase(messageType)) {
            setMessageType(JOptionPane.INFORMATION_MESSAGE);
        } else if ("WARNING".equalsIgnoreCase(messageType)) {
            setMessageType(JOptionPane.WARNING_MESSAGE);
        } else if ("ERROR".equalsIgnoreCase(messageType)) {
            setMessageType(JOptionPane.ERROR_MESSAGE);
        } else if ("QUESTION".equalsIgnoreCase(messageType)) {
            setMessageType(JOptionPane.QUESTION_MESSAGE);
        } else if ("PLAIN".equalsIgnoreCase(messageType)) {
            setMessageType(JOptionPane.PLAIN_MESSAGE);
        } else if ("###".equals(messageType)) {
            setMessageType(JOptionPane.PLAIN_MESSAGE);
        } else {
            // Fails fast on a misspelled type rather than showing a dialog with the wrong icon.
            throw new IllegalStateException(
                "Illegal messageType found in properties. messageType=" + messageType);
        }

        String tmpRememberText = getProp("rememberText");
        // Stays null when the key is missing; NavOptionPaneUI shows no checkbox for null.
        if (!"###".equals(tmpRememberText)) {
            rememberText = tmpRememberText;
        }

        setOptionType(optionType);

        // Called again after the fields are set so the UI delegate builds the checkbox from
        // rememberText.
        updateUI();
    }


    /**
     * Creates a dialog from this <code>NavOptionPane</code> with the given parent
     * component.
     * @param parent the parent component of this pane
     * @return the dialog with the given parent component
     */
    public JDialog createDialog(Component parent) {
        // The title comes from the message entries, not from a caller argument.
        return super.createDialog(parent, getProp("title"));
    }

    /**
     * Makes the look and feel wrap long messages at 60 characters.
     */
    public int getMaxCharactersPerLineCount() {
        return MAX_CHARS_PER_LINE;
    }

    public String getUIClassID() {
        UIDefaults defaults = UIManager.getDefaults();
        String className = NavOptionPaneUI.class.getName();
        logger.log(Level.INFO, "NavOptionPane UI Class = " + className);
        // Registers NavOptionPaneUI the first time, so UIManager can resolve "NavOptionPaneUI" to
        // it.
        if (defaults.get(uiClassID) == null) {
            defaults.put(uiClassID, className);
        }
        return uiClassID;
    }

    public void updateUI() {
        logger.info("entering updateUI");
        super.updateUI();
        logger.info("leaving updateUI");
    }

    private String getProp(String suffix) {
        return MessageUtils.lookupMessage(propPrefix + getName() + "." + suffix);
    }

    public String getRememberText() {
        return rememberText;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }
}
