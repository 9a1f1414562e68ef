package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ApplicationConstants;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.wizard.SimpleWizardDialog;
import com.ti.eps.nav.host.gui.dialogs.wizard.SimpleWizardPanel;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard panel that displays a two-column master-detail UI
 * Left column is mutually exclusive select "Class" / "Person"
 * Right column is multiple-select of desired targets
 */
public class ParticipantPickerPanel extends SimpleWizardPanel implements ActionListener, ListSelectionListener {

    private static final Logger logger = Logger.getLogger(ParticipantPickerPanel.class.getName());
    private static final int MIN_ICON_PANEL_WIDTH = 85;
    private static final String osName = System.getProperty("os.name");
    private static final boolean isXP = osName.equals("Windows XP");

    private final ClassPeriod classPeriod;
    private final Person initialPersonSelection[];
    private final Object personPopulation[];
    private String title;

    // UI Components
    private JToolBar iconPanel = null;
    private JToggleButton classButton;
    private JToggleButton participantButton;
    private JCheckBox loggedInOnly;
    private JCheckBox force;
    private JCheckBox deleteAfter;
    private JTextField repeatEntry;

    private JScrollPane PersonSelectPanel = null;
    private JList PersonList = null;

    // Containing dialog
    private SimpleWizardDialog wizard;

    private boolean showDelete;
    private boolean showForce;

    /**
     * Creates a Class Picker with the force check box shown and no delete check box
     * @param classPeriod the class period with the participants to pick
     * @param oldPickers old selections
     */
    public ParticipantPickerPanel(ClassPeriod classPeriod, Person[] oldPickers) {
        this(classPeriod, oldPickers, false, true);
    }

    /**
     * Creates a Class Picker
     * @param classPeriod the class period with the participants to pick
     * @param oldPickers old selections
     * @param showDelete true to show a "delete" check box
     * @param showForce true to show a "force" check box
     */
    public ParticipantPickerPanel(ClassPeriod classPeriod, Person[] oldPickers, boolean showDelete, boolean showForce) {

        super();

        this.classPeriod = classPeriod;
        this.initialPersonSelection = oldPickers;
        // The teacher is removed from the list that getPeople returns before it is copied.
        List personList = classPeriod.getPeople();
        // If the teacher is present (teacher in class view is set and the teacher has user info)
        // then the teacher shall be shown in the lists
        if (!isTeacherPresent()) {
            personList.remove(classPeriod.getRoster().getTeacher());
        }
        personPopulation = personList.toArray();
        this.showDelete = showDelete;
        this.showForce = showForce;
        // Sorting fixes the list order; list indices later map straight into personPopulation.
        Arrays.sort(personPopulation, new PersonNameComparator());

        initUI();
    }

    private boolean isTeacherPresent() {
        return Application.getInstance().getPropertyManager().isTeacherInClassView() &&
            classPeriod.getRoster().getTeacher() != null &&
            classPeriod.getRoster().getTeacher().getUserInfo() != null;
    }


    /**
     * Gets the selected targets from the selection list
     * @return the selected targets
     */
    public Person[] getPersonSelection() {
	// Get the currently selected indeces
        int[] indeces = PersonList.getSelectedIndices();
	Person[] selection = new Person[indeces.length];
	// Map the selected Lists from the display list to our general Lists
        int cursor = 0;
	// Assumes selected indices are ascending, which JList returns; e.g. indices {1,3} give people
	// 1 and 3.
	for (int i=0; (i < personPopulation.length) && (cursor < indeces.length); i++) {
	    Person cp = (Person)personPopulation[i];
	    if (i == indeces[cursor]) {
		selection[cursor++] = cp;
	    }
	}
        return selection;
    }

    /**
     * Get the selected targets from the Selection list, possibly
     * filtered against the users listed in the <code>ClassSession</code> object.
     * If the "Logged-In-Only" option is selected and none of the selected targets
     * are logged in, then a warning is shown and null is returned.
     * @param session the (possibly null) session to use for filtering users
     * @return the selected (possibly filtered) targets, which may be null if "Logged-In-Only"
     * is selected, "session" is not null, and none of the selected targets
     * are logged in.
     */
    public Person[] getBiasedPersonSelection(ClassSession session) {
        Person[] personSelection = getPersonSelection();
        // With no session the logged-in filter is skipped and the full selection is returned.
        if (isLoggedInOnly() && session != null) {
            List bPersonList = new ArrayList(personSelection.length);
            for (int i=0; i < personSelection.length; i++ ) {
                if (session.findUserSession(personSelection[i].getUserInfo()) != null) {
                    bPersonList.add(personSelection[i]);
                }
            }
            // if nothing was found, then give a warning and return null;
            if (bPersonList.size() != 0) {
                personSelection = (Person[])bPersonList.toArray(new Person[0]);
            } else {
                // null, not an empty array, so callers can tell "nobody logged in" apart from an
                // empty selection.
                personSelection = null;
                ErrorUtils.showWarningAndProceed("participantPickerPanel.notLoggedInMessage", null);

            }
        }
        return personSelection;
    }

    public Object getResult() {
        return getPersonSelection();
    }

    public Dimension getIconPanelSize() {
        return iconPanel.getSize();
    }

    public Dimension getPersonSelectPanelSize() {
        return PersonSelectPanel.getSize();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWizard(SimpleWizardDialog wizard) {
        this.wizard = wizard;
    }

    /**
     * Gets the setting of the "Force" option
     * @return the setting of the "Force" option
     */
    public boolean isForced() {
        // Returns false when the box is hidden, since force is then never created.
        return showForce && force.isSelected();
    }

    /**
     * Gets the setting of the "Delete" option
     * @return the setting of the "Delete" option
     */
    public boolean isDeleted() {
        // Returns false when the box is hidden, since deleteAfter is then never created.
        return showDelete && deleteAfter.isSelected();
    }

    /**
     * Gets the setting of the "Logged-in Only" option
     * @return the setting of the "Logged-in Only" option
     */
    public boolean isLoggedInOnly() {
        return loggedInOnly.isSelected();
    }

    /**
     * Gets the setting of the "repeat" number
     * @return the setting of the "repeat" number; return 1 if not set.
     */
    public int getRepeatCount() {
        // 1 when the field is hidden (debug level 0) or holds no parseable number.
        int repeatCount = 1;
        if (repeatEntry != null) {
            try {
                repeatCount = Integer.parseInt(repeatEntry.getText());
            } catch (Exception ex) {}
        }
        return repeatCount;
    }

    public void setForceText(String newText) {
        if (force != null) {
            force.setText(newText);
        }
    }

    public String getForceText() {
        if (force != null) {
            return force.getText();
        }
        return null;
    }

    public boolean canContinue() {
	// Next is enabled only while at least one person is selected.
	return PersonList.getSelectedIndex() != -1;
    }

    public void valueChanged (ListSelectionEvent e) {
	// When this event handler is called, we need to do the following:
	// if all of the selection lists have all of their entries
	// selected, then the "class" button should be depressed.
	if (!e.getValueIsAdjusting()) {
	    int[] selections  = PersonList.getSelectedIndices();
	    // Selecting everyone lights the Class button; any smaller selection falls back to the
	    // Person button.
	    if ( selections != null && selections.length == personPopulation.length) {
		classButton.setSelected(true);
	    } else if (!participantButton.isSelected()) {
		participantButton.setSelected(true);
	    }
	}
	// wizard may still be null while the initial selection is set in the constructor.
	if (wizard != null) {
	    wizard.setNextEnabled(canContinue());
	}
    }

    private void initUI() {
        logger.fine((isXP?"Running":"Not running") + " under Windows XP (OS = " + osName + ")");

        setName("ParticipantPickerPanel");

        // Create the Icon Panel
        makeIconPanel();
        // Create the Person select panel
        makePersonSelectPanel();

        // Layout this component
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Constraints
        GridBagConstraints gridCon = new GridBagConstraints();
        gridCon.fill = GridBagConstraints.VERTICAL;
        gridCon.weighty = 1.0d;
        add(iconPanel, gridCon);

        gridCon.weighty = 0.0d;
        add(Box.createRigidArea(new Dimension(10, 100)), gridCon);

        gridCon.fill = GridBagConstraints.BOTH;
        gridCon.gridwidth = GridBagConstraints.REMAINDER;
        gridCon.weightx = 1.0d;
        add(PersonSelectPanel, gridCon);

        // Rows start at 1 below the lists; each shown option takes the next row, so hidden options
        // leave no gap.
        int gridY = 1;  // Used to hide/show check boxes
        loggedInOnly = new JCheckBox(MessageUtils.lookupMessage("selectParticipantsDialog.loggedInOnly.text"));
        gridCon.fill = GridBagConstraints.HORIZONTAL;
        gridCon.gridy = gridY++;
        add(loggedInOnly, gridCon);

        if (showForce) {
            // The initial state of the "Force" check box is the default
            // taken from the property manager.
            force = new JCheckBox(MessageUtils.lookupMessage("selectParticipantsDialog.force.text"), Application.getInstance().getPropertyManager().isDefaultForceFromHost());
            gridCon.fill = GridBagConstraints.HORIZONTAL;
            gridCon.gridy = gridY++;
            add(force, gridCon);
        }
        if (showDelete) {
            deleteAfter = new JCheckBox(MessageUtils.lookupMessage("selectParticipantsDialog.deleteOnCollect.text"));
            gridCon.fill = GridBagConstraints.HORIZONTAL;
            gridCon.gridy = gridY++;
            add(deleteAfter, gridCon);
        }

        if (ApplicationConstants.getDebugLevel() > 0) {
            JPanel entryPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

            repeatEntry = new JTextField("1");
            Dimension dim = repeatEntry.getPreferredSize();
            dim.width = 60;
            repeatEntry.setPreferredSize(dim);
            entryPanel.add(repeatEntry);
            entryPanel.add(new JLabel("Repeat Count"));

            gridCon.fill = GridBagConstraints.HORIZONTAL;
            gridCon.gridy = gridY++;
            add(entryPanel, gridCon);
        }

    }

    public void actionPerformed(ActionEvent e) {
	String a = e.getActionCommand();
	if (a.equals("participantPickerPanel.class.button")) {
	    // Select all elements in the lists
            PersonList.setSelectionInterval(0, PersonList.getModel().getSize() -1);
	} else if (a.equals("participantPickerPanel.group.button")) {
	} else if (a.equals("participantPickerPanel.person.button")) {
	}
    }

    private JToggleButton makeIconPanelButton(String label,
					      ButtonGroup group,
					      String labelValue) {
	JToggleButton rval;
	String imgLocation = MessageUtils.lookupMessage(label + ".icon");
        ImageIcon icon = GuiUtils.createImageIcon(imgLocation);
        String text = (labelValue != null) ? labelValue :
            MessageUtils.lookupMessage(label + ".text");
        Dimension buttonSize = null;
        if (isXP) {
            // The HTML wrapper lets a long label wrap and stay centred under the icon.
            rval = new JToggleButton("<html><center>" + text + "</center></html>", icon);
            rval.setIconTextGap(2);
            rval.setMargin(new Insets(2, 2, 2, 2));
        } else {
            rval = new JToggleButton(text, icon);
            // A copy of the UIManager colour is used, so the look and feel does not treat it as
            // its own default.
            rval.setBackground(new Color(UIManager.getColor("ToolBar.shadow").getRGB()));
            rval.setForeground(new Color(UIManager.getColor("List.selectionForeground").getRGB()));
        }
        rval.setActionCommand(label);
        rval.setHorizontalTextPosition(SwingConstants.CENTER);
        rval.setVerticalTextPosition(SwingConstants.BOTTOM);
        rval.setAlignmentX(Component.CENTER_ALIGNMENT);
	rval.addActionListener(this);
        rval.setBorder(BorderFactory.createCompoundBorder(
            rval.getBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
	group.add(rval);
	return rval;
    }

    private void makeIconPanel() {
	// Create the icon panel toolbar
        iconPanel = new JToolBar(JToolBar.VERTICAL);
        iconPanel.setFloatable(false);
        iconPanel.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        iconPanel.setBackground(new Color(UIManager.getColor("ToolBar.shadow").getRGB()));
        if (isXP) {
            // Apply the "placesbar" look
            putClientProperty("XPStyle.subClass", "placesbar");
            // Thin empty border around the panel
            setBorder(new EmptyBorder(1, 1,1,1));
        } else {
            // Apply a bevel
            setBorder(new BevelBorder(BevelBorder.LOWERED,
                                  UIManager.getColor("ToolBar.highlight"),
                                  UIManager.getColor("ToolBar.background"),
                                  UIManager.getColor("ToolBar.darkShadow"),
                                  UIManager.getColor("ToolBar.shadow")));
        }
	ButtonGroup selectButtons = new ButtonGroup();
	classButton = makeIconPanelButton("participantPickerPanel.class.button",
					  selectButtons,
					  null);
	participantButton = makeIconPanelButton("participantPickerPanel.person.button",
						selectButtons, null);

	iconPanel.add(classButton);
	iconPanel.add(participantButton);

	// Set the participantButton as the default choice
	participantButton.setSelected(true);
    }

    private void makePersonSelectPanel() {
	String[] teachersList = new String[personPopulation.length];
	for (int i=0; i < personPopulation.length; i++) {
	    Person p = (Person)personPopulation[i];
	    if (p instanceof Teacher) {
                teachersList[i] = MessageUtils.lookupMessage("teacher");
	    } else {
		teachersList[i] = p.getLastName() + ", " + p.getFirstName();
	    }
	}
	PersonList = new JList(teachersList);
	PersonList.addListSelectionListener(this);
        // Runs after the listener is added, so the initial selection already updates the buttons.
        setInitialPersonSelection();
        PersonList.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));

        // Put it all in a scrollpane
        PersonSelectPanel = new JScrollPane(PersonList);
    }

    private void setInitialPersonSelection() {
        if (initialPersonSelection == null || initialPersonSelection.length == 0) {
            // With no earlier pickers everyone is selected, e.g. 25 people give the interval
            // 0..24.
            PersonList.setSelectionInterval(0, personPopulation.length - 1);
        } else {
            int[] selectedIndices = new int[initialPersonSelection.length];
            for (int i = 0; i < initialPersonSelection.length; i++) {
                // A person who is not found gives -1; JList ignores out-of-range indices.
                selectedIndices[i] = getPersonIndex(initialPersonSelection[i]);
            }
            PersonList.setSelectedIndices(selectedIndices);
        }
    }

    /**
     * Finds a person in the population by user name (ignoring case).
     * @param p the person to look for
     * @return the index of the person, or -1 if not found
     */
    private int getPersonIndex(Person p) {
        for (int i = 0; i < personPopulation.length; i++) {
            Person classMember = (Person)personPopulation[i];
            // Matches by user name, ignoring case, because earlier selections may be other Person
            // objects.
            if (classMember.getUserInfo().getUserName().equalsIgnoreCase(p.getUserInfo().getUserName())) {
                logger.finest("Person: " + p.getUserInfo().getUserName() + " found at index " + i + " in class period.");
                return i;
            }
        }
        logger.log(Level.WARNING, "Person: " + p.getUserInfo().getUserName() + " not found in class period.");
        return -1;
    }

    // Comparator for Person name (alpha)
    private class PersonNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            Person a = (Person) o1;
            Person b = (Person) o2;

            // If an object is a Teacher, then it is always first in a list
            if (a instanceof Teacher) {
                if (b instanceof Teacher) {
                    return 0;
                }
                return -1;
            } else if (b instanceof Teacher) {
                return 1;
            }
            int compResult;
            compResult = a.getLastName().compareToIgnoreCase(b.getLastName());
            if (compResult == 0             ) {
                // if last names are equal then try first names
                compResult = a.getFirstName().compareToIgnoreCase(b.getFirstName());
            }
            return compResult;
        }
    }

}
