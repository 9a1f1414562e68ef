/*
 * Lays out a single column with the roster's class picker on top, the nav transfer panel under it
 * and the class history panel at the bottom, each under a title bar border with a localized
 * caption. One GridBagConstraints object is reused and changed between components, which works
 * because GridBagLayout.setConstraints keeps a copy for each component. Construction reads the
 * roster and the application frame from the Application instance, so both must exist before this
 * panel is built. A Ctrl+Alt+S binding on the frame shows or hides the nav transfer panel.
 */
package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.classQueueHistory.ClassHistoryPanel;
import com.ti.eps.nav.host.gui.roster.ClassPicker;
import com.ti.eps.nav.host.model.roster.Roster;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Panel stacking the class picker, the nav transfer panel and the class history.
 *
 */
public class ClassPickerHistoryPanel extends JPanel {
	
	private static final Logger LOGGER = Logger.getLogger(ClassPickerHistoryPanel.class.getName());
	private static final int MIN_WIDTH = 100;
	private ClassHistoryPanel history;
	private NavTransferPanel navTx;

	public ClassPickerHistoryPanel() {
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		setLayout(layout);
		setBackground(UIManager.getColor("text"));
		
        // each component takes the remaining width of its row
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER makes each component the last in its row, so the components stack one per row;
        // weighty 0 keeps the first two at their preferred height.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1;
        constraints.weighty = 0;
        
        this.history = new ClassHistoryPanel();
        history.setBackground(getBackground());
        history.setBorder(new TitleBarBorder(MessageUtils.lookupMessage("classQueueHistory.label")));
        
		Roster r = Application.getInstance().getHostModelManager().getRoster();
		
		ClassPicker classPicker = new ClassPicker(r);
		classPicker.setBackground(getBackground());
		classPicker.setBorder(new TitleBarBorder(MessageUtils.lookupMessage("classSelector.label")));
		
		layout.setConstraints(classPicker, constraints);
        add(classPicker);
		
        // nav transfer panel, toggled by the hotkey
        
		navTx = new NavTransferPanel();
		navTx.setBackground(getBackground());
		navTx.setBorder(new TitleBarBorder(MessageUtils.lookupMessage("navTransferPanel.title")));
		layout.setConstraints(navTx, constraints);
		add(navTx);		
		
		//register the hotkey on the application frame's content pane
		JComponent contentPane = (JComponent)Application.getInstance().getGui().getAppFrame().getRootPane().getContentPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK);
		
		// Bound with WHEN_IN_FOCUSED_WINDOW on the frame's content pane, so the key works whenever
		// the frame has focus, not only this panel; each press flips visibility, and GridBagLayout
		// leaves out a hidden panel so the rows close up.
		contentPane.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOGGER.info("Ctrl+Alt+S pressed");
				navTx.setVisible(!navTx.isVisible());
			}
		}, stroke, WHEN_IN_FOCUSED_WINDOW);
		
		// history last
		constraints.fill = GridBagConstraints.BOTH;
		// Only the history gets fill BOTH and weighty 1, so it takes all spare vertical space
		// below the two fixed-height panels.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weighty = 1.0;
		layout.setConstraints(this.history, constraints);
		add(this.history);
		
	}
	
	public Dimension getMinimumSize()
	{
		// Keeps the layout's minimum height but fixes the width at 100, so a super result of
		// 250x300 becomes 100x300, letting a container shrink this panel narrower than its
		// children would allow.
		Dimension min = super.getMinimumSize();
		min.width = MIN_WIDTH;
		return min;
	}

	public ClassHistoryPanel getClassHistoryPanel()
	{
		return history;
	}
	
	public NavTransferPanel getNavTransferPanel()
	{
		return navTx;
	}
}
