/*
 * Builds a small panel of icon-only buttons that insert a unit, a fraction bar and, when asked, a
 * negation, each driven by a named action from the application's ActionManager. The buttons are
 * laid out in a BoxLayout along the chosen axis.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.actions.ActionManager;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class FractionToolbar extends JPanel{
    
    /** 
     * Represents the X axis orientation. 
     */
    static final int X_AXIS = 0; 
    
    /** 
     * Represents the Y axis orientation. 
     */
    static final int Y_AXIS = 1; 

    /**
     * Passed straight to BoxLayout, so it relies on 0 and 1 matching BoxLayout.X_AXIS and
     * BoxLayout.Y_AXIS.
     */
    private final int axis;
 
    private boolean showNegate;
    
    public FractionToolbar() {
    	this(X_AXIS, false);
    }
    
    public FractionToolbar(int axis) {
    	this(axis, false);
    }
    
    public FractionToolbar(boolean showNegate) {
    	this(X_AXIS, showNegate);
    }
    
    public FractionToolbar(int axis, boolean showNegate) {
        super();
        this.axis = axis; 
        setLayout(new BoxLayout(this, axis));
        setAlignmentX(0.5f);
        this.showNegate = showNegate;
        initUI();
    }

    private void initUI() {

    	ActionManager mgr = Application.getInstance().getActionManager();
    	
    	// create the unit button
       	Action unitsAction = mgr.getAction("ActivitiesInsertUnitAction");
       	JButton unitsButton = new JButton(unitsAction);
       	// The buttons are not focusable, so a click leaves focus in the field being edited.
       	unitsButton.setFocusable(false);
       	Font font = unitsButton.getFont();
       	unitsButton.setFont(font.deriveFont(Font.BOLD));
 		// Text is removed after the action set it, so only the icon shows and the action name
 		// moves into the tooltip.
 		unitsButton.setText(null);
		unitsButton.setToolTipText(String.valueOf(unitsButton.getAction().getValue(Action.NAME)));		
		unitsButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		unitsButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Clicking skips the input verifier of the focused component, so a half-typed entry does
		// not block the button.
		unitsButton.setVerifyInputWhenFocusTarget(false);
		
    	// create the fraction button
       	Action fractionAction =mgr.getAction("ActivitiesInsertFractionBarAction");
       	JButton fractionButton = new JButton(fractionAction);
       	
       	fractionButton.setFocusable(false);
       	fractionButton.setText(null);
		fractionButton.setToolTipText(String.valueOf(fractionButton.getAction().getValue(Action.NAME)));
		fractionButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		fractionButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		fractionButton.setVerifyInputWhenFocusTarget(false);
		
		// Horizontally, glue on both sides centres the buttons; vertically, a 5-pixel strut above
		// and glue below keep them near the top.
		if (axis == X_AXIS) {
			Component glue = Box.createGlue();
			glue.setFocusable(false);	
			add(glue);
		} else {
			Component strut = Box.createVerticalStrut(5);
			strut.setFocusable(false);	
			add(strut);
		}
		add(unitsButton);
		add(fractionButton);
		if (showNegate) {
			// create the negate button
			Action negateAction = mgr.getAction("ActivitiesInsertNegateAction");
			JButton negateButton = new JButton(negateAction);
			negateButton.setFocusable(false);
			negateButton.setText(null);
			negateButton.setToolTipText(String.valueOf(negateButton.getAction().getValue(Action.NAME)));		
			negateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			negateButton.setAlignmentY(Component.CENTER_ALIGNMENT);
			negateButton.setVerifyInputWhenFocusTarget(false);
			add(negateButton);
		}
		if (axis == X_AXIS) {
			Component glue = Box.createGlue();
			glue.setFocusable(false);	
			add(glue);
		} else {
			Component glue = Box.createVerticalGlue();
			glue.setFocusable(false);	
			add(glue);			
		}
		
    }
	
	
}
