package com.ti.eps.nav.host.gui.activities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardDialog;
import com.ti.eps.nav.host.gui.dialogs.wizard.WizardPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Panel that lists equation editors vertically and refreshes them when activity data changes; the
 * size and scrolling methods below let a scroll pane grow it to fit every equation.
 */
class EquationViewer
extends JPanel
implements ActivityDataListener, Scrollable {

    private final Activities activities;

    /**
     * Create an equation viewer for the given activities.
     * @param activities the activities whose data is used to generate the equations.
     */
    EquationViewer(final Activities activities) {
        super();

        this.activities = activities;

        initUI();
        addListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activityDataChanged(final ActivityDataEvent event) {

        // The event is captured now so the queued update works on this notification's equations
        // even if more events follow before it runs.
        EquationUpdater equationUpdater = new EquationUpdater(event);
        // Listeners can be notified from any thread, but equation panels are Swing components, so
        // updates run directly only on the event dispatch thread and are queued there otherwise.
        if (SwingUtilities.isEventDispatchThread()) {
            equationUpdater.run();
        } else {
            SwingUtilities.invokeLater(equationUpdater);
        }
    }

    @Override
    public void activityTupleGroupsChanged(final ActivityDataEvent event) {
    	
    }
    
    /**
     * Runnable that hands each changed equation to that equation's own policy, which decides how
     * this viewer's panel should change.
     */
    private class EquationUpdater
    implements Runnable {
        
        private final ActivityDataEvent event;
        
        // constructor
        private EquationUpdater(final ActivityDataEvent event) {
            super();

            this.event = event;
        }
        
        public void run() {
            
            // An event without equations changes nothing here.
            if (event.getEquations() != null) {
                for (int i=0; i < event.getEquations().length; i++) {
                    event.getEquations()[i].getPolicy()
                    .updateEquationPanel(event.getEquations()[i], getEquationPanel());
                }
            }
        }
    }

    /**
     * Returns this viewer, so the policy and the inset lookup both work on the panel itself.
     */
    private EquationViewer getEquationPanel() {
        return this;
    }

    /*
     * Creates a new EquationEditor for the given equation.
     */
    EquationEditor createEquation(final UserEquation equation) {
        return new EquationEditor(equation);
    }

    /**
     * Stacks the editors top to bottom and records the minimum width later used by
     * getPreferredSize and the scroll increments.
     */
    private void initUI() {
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // compute the minimum width of our equation inspector.  Do this
        // by creating an equation editor with the longest possible equation
        // value and use it's pref value.  Add the insets used by the equation
        // panel.
        EquationEditor tempPanel = new EquationEditor(new UserEquation(null, "Y_1_", null));
        Dimension minPrefSize = tempPanel.getPreferredSize();
        // The viewer's own insets are added so the recorded size covers the editor plus the border
        // around it; e.g. a 200x30 editor inside 5-pixel insets gives 210x40.
        Insets insets = getEquationPanel().getInsets();
        minPrefSize.setSize(minPrefSize.getWidth() + insets.left + insets.right,
                            minPrefSize.getHeight() + insets.top + insets.bottom);
        // Assigned here, once at construction; later calls read this value and never recompute it.
        minPreferredSize = minPrefSize;
    }


    /**
     * Registers with the shared activity data, so this viewer keeps receiving events for as long
     * as that data holds the listener.
     */
    private void addListeners() {
        activities.getActivityData().addActivityDataListener(this);
    }
    
    /**
     * override the preferred size of the EquationViewer to assure that
     * it's width will always be at least the min preferred size for an 
     * equation editor.  By doing this, we are saying that we want to always
     * display the equation editors with their minimum preferred width.
     */
    private Dimension minPreferredSize = new Dimension();

    /*
     * Our viewer should never track the viewport height of our parent.
     * Rather it should display all of our equations.  This may result
     * in the viewer growing or shrinking instead of the equations growing
     * or shrinking.
     */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /*
     * Always track the viewport widths.  Which means that our
     * editors will try to grow to fill the width of the parent
     * maintaining their preferred width.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /**
     * Width is never smaller than the recorded minimum, while the height stays whatever the
     * stacked editors need.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize(); 

        return new Dimension(
                (int)Math.max(d.getWidth(), minPreferredSize.getWidth()),
                (int)d.getHeight());
    }

    /**
     * The viewport asks for the whole preferred size, so every equation is shown when the scroll
     * pane has room.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Paging and unit scrolling both move by one editor height, the height recorded in initUI.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (int)minPreferredSize.getHeight();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (int)minPreferredSize.getHeight();
    }

    @Override
    public void xEntryVisibleChanged(ActivityDataEvent event) {
        
    }

    /**
     * Masking changes only affect how things are drawn, so a repaint is enough.
     */
    @Override
    public void teacherMaskingChanged(ActivityDataEvent event) {
        repaint();
    }

    @Override
    public void activityDataCleared(ActivityDataEvent event) {
        
    }

    /** 
     * A component used for editing equations and the attributes
     * used to display them when plotted or graphed.
     */
    class EquationEditor
    extends JPanel {
    
        /** The equation accociated with this editor. */
        private UserEquation equation;

        private JCheckBox showEquationCheckBox;
        private JLabel equationLabel;
        private EquationTextField equationTextField;
        private AttributesButton attributesButton;

        /** The attribute viewer used to display attributes such as color, line width, etc. */
        private AttributeViewer attributeViewer;

        // constructor
        private EquationEditor(final UserEquation equation) {
            super();

            setEquation(equation);
            initUI(equation);
        }

        private AttributeViewer getAttributeViewer() {
            if (attributeViewer == null) {
                attributeViewer = new AttributeViewer();
            }
            return attributeViewer;
        }

        /**
         * Builds one row of checkbox, attributes button, name label and text field, and ties each
         * control back to the equation.
         */
        private void initUI(final UserEquation equation) {

            showEquationCheckBox = new JCheckBox();
            showEquationCheckBox.setSelected(equation.isShowing());
            showEquationCheckBox.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(final ItemEvent event) {
                        // Reads the field rather than the parameter, so after setEquation the
                        // checkbox updates the current equation.
                        EquationEditor.this.equation.setShowing(event.getStateChange() == ItemEvent.SELECTED);
                    }
                });

            attributesButton = new AttributesButton();
            attributesButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent event) {

                        // show the attribute editor and if user hits ok, make equation 
                        // attributes the same values as the attribute viewers current values
                        if (getAttributeViewer().showViewer(
                                EquationEditor.this.equation.getColor(), 
                                EquationEditor.this.equation.getLineStyle(), 
                                EquationEditor.this.equation.getLineWeight())) {
                            // The field can be read directly because getAttributeViewer created it
                            // just above.
                            EquationEditor.this.equation.setColor(attributeViewer.getColor());
                            EquationEditor.this.equation.setLineStyle(attributeViewer.getLineStyle());
                            EquationEditor.this.equation.setLineWeight(attributeViewer.getLineWeight());
                        }
                    }
                });
            // The button only shows the attributes it is given; these calls keep it matching the
            // equation.
            attributesButton.setColor(equation.getColor());
            attributesButton.setLineWidth(equation.getLineWeight());
            attributesButton.setLineStyle(equation.getLineStyle());

            equationLabel = new JLabel(equation.getEquationName() + "=");

            equationTextField = new EquationTextField(20);
            equationTextField.setEditable(true);
            equationTextField.setText(equation.getAsString());
            equationTextField.addActionListener(
                    new ActionListener() {
                            public void actionPerformed(final ActionEvent event) {
                                // Enter commits the typed text through the shared EquationUpdater
                                // helper, a different class from the inner Runnable.
                                com.ti.eps.nav.host.gui.activities.EquationUpdater.updateEquation(
                                        EquationEditor.this.equation, equationTextField);
                            }
                    });

            equationTextField.addFocusListener(
                    new FocusAdapter() {
                        public void focusLost(final FocusEvent event) {
                            // Temporary focus loss, such as a menu or another window opening, must
                            // not commit half-typed text; only a lasting move away does.
                            if (!event.isTemporary()) {
                                com.ti.eps.nav.host.gui.activities.EquationUpdater.updateEquation(
                                        EquationEditor.this.equation, equationTextField);
                            }
                        }
                    });

            // Column 7 is the only growing column and sits before the text field, so extra width
            // becomes space, not a wider field.
            setLayout(new FormLayout(
                    "0dlu, d, 2dlu, d, 2dlu, d, fill:2dlu:grow, d, 0dlu", 
                    "2dlu, d, 2dlu"));

            CellConstraints cc = new CellConstraints();
            add(showEquationCheckBox, cc.xy(2,2));
            add(attributesButton, cc.xy(4,2));
            add(equationLabel, cc.xy(6,2));
            add(equationTextField, cc.xy(8,2));

            equationLabel.setLabelFor(equationTextField);
        }

        /**
         * Also used before the controls exist, from the constructor; the null check skips
         * refreshing the controls in that case.
         */
        void setEquation(final UserEquation equation) {
            this.equation = equation;

            if (equationTextField != null) {
                // Only the color is copied to the button here; line style and width keep the
                // values set in initUI.
                attributesButton.setColor(equation.getColor());
                
                equationTextField.setText(equation.getAsString());
                showEquationCheckBox.setSelected(equation.isShowing());
            }

        }

        UserEquation getEquation() {
            return equation;
        }
    } // end of EquationEditor class

    /**
     * Display an AttributeChooser with the given attributes.
     */
    private class AttributeViewer {
    
        private AttributeChooser attributeChooser;
        
        private WizardDialog attributeDialog;
        
        private WizardPanel attributesPanel;

        private AttributeViewer() {
            super();
            initUI();
        }

        private void initUI() {

            attributeChooser = new AttributeChooser();

            // create the attribute dialog and add a wizard panel with our 
            // color chooser on it
            attributeDialog = new WizardDialog(Activities.getFrame(), true);

            attributesPanel = 
                new WizardPanel(MessageUtils.lookupMessage("attributeChooser.frame.title"));
            attributesPanel.add(attributeChooser);

            attributeDialog.addWizardPanel(attributesPanel);
        }
                
        /**
         * Displays the attribute viewer dialog.
         * @param color the inital color to have selected.
         * @param lineStyles the initial line style
         * @param lineWidth the initial line weight
         * @return true if the dialog was confirmed
         */
        private boolean showViewer(final Color color, final int lineStyles, final float lineWidth) {

            // The chooser is filled before each display so it starts from the equation's current
            // values, not the last choice.
            attributeChooser.setColor(color);
            attributeChooser.setLineStyle(lineStyles);
            attributeChooser.setLineWeight(lineWidth);

            attributeDialog.pack();
            attributeDialog.setVisible(true);

            // status 1 means the dialog was confirmed
            return (attributeDialog.getStatus() == 1);
        }

        /**
         * @return the color selected by the color chooser.  
         */
        private Color getColor() {
            return attributeChooser.getColor();
        }

        /** @return the selected line style */
        private int getLineStyle() {
            return attributeChooser.getLineStyle();
        }

        /** @return the selected line weight */
        private float getLineWeight() {
            return attributeChooser.getLineWeight();
        }

    } // end of AttributeViewer class

    /**
     * Fixed 24x24 button whose background shows the equation color; preferred, minimum and maximum
     * sizes are all the same value so layouts cannot stretch it.
     */
    class AttributesButton 
    extends JButton {
    
        private Color color;
        private float lineWidth;
        private Dimension size = new Dimension(24, 24);
        private int lineStyle;
        
        public AttributesButton() {
            super();
            // The content area is not filled, but the opaque background is, so the chosen color
            // shows across the whole button.
            setContentAreaFilled(false);
            setOpaque(true);
            setBorder(BorderFactory.createLineBorder(Color.black));
        }
        
        private Color getColor() {
            return color;
        }

        private void setColor(final Color color) {
            this.color = color;
            // the button's background shows the chosen color
            setBackground(this.color);
            repaint();
        }

        private int getLineStyle() {
            return lineStyle;
        }

        private void setLineStyle(int lineStyle) {
            this.lineStyle = lineStyle;
            repaint();
        }

        private float getLineWidth() {
            return lineWidth;
        }

        private void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            repaint();
        }
        
        @Override
        public Dimension getPreferredSize() {
            return getMaximumSize();
        }

        @Override
        public Dimension getMinimumSize() {
            return getMaximumSize();
        }
        
        @Override
        public Dimension getMaximumSize() {
            return size;
        }
    }

}
