package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class DropDownToolbarButton extends JToolBar implements ActionListener
{
	private static final String POPUP_MENU = "Popup Menu";
	private AbstractButton popupButton;
	private JPopupMenu popupMenu;

	/**
	 * Constructor for the DropDownToolbarButton class taking a AbstractButton
	 * parameter.
	 * 
	 * @param b -
	 *            Contains Button Properties (Icon, Label Name, etc.)
	 */
	public DropDownToolbarButton(AbstractButton b)
	{
		// The toolbar only holds the single button and its menu, so it cannot be dragged out.
		setFloatable(false);
		setRollover(true);

		popupButton = b;
		popupButton.setHorizontalTextPosition(SwingConstants.LEADING);
		popupButton.setActionCommand(POPUP_MENU);
		popupButton.addActionListener(this);

		popupMenu = new OnScreenPopupMenu();

		// add() returns the component it was given, so this keeps the same button.
		popupButton = (AbstractButton) this.add(popupButton);
		this.add(popupMenu);
	}

	protected AbstractButton getButton()
	{
		return popupButton;
	}

	public void addItem(JRadioButtonMenuItem menuItem)
	{
		menuItem.addActionListener(this);
		// Each item's action command is its index, taken before it is added: the first item gets
		// "0".
		menuItem.setActionCommand(popupMenu.getComponentCount() + "");
		popupMenu.add(menuItem);

		// When the first item is added, make it look selected by default.
		if (popupMenu.getComponentCount() == 1)
		{
			menuItem.setSelected(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the button uses POPUP_MENU as its command; every other command is an item index.
		if (POPUP_MENU.equals(e.getActionCommand()))
		{
			// They pushed on the down arrow.
			popupMenu.show(popupButton, 0, popupButton.getHeight());
		}
		else
		{
			// selectedIndex contains the index number of the chosen menu item.
			int selectedIndex = Integer.parseInt(e.getActionCommand());
		}
	}

	/* Render the ImageIcon and the text label on the combo box */

	@SuppressWarnings("serial")
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Each list value must be a JLabel, or the cast throws.
			JLabel label = (JLabel) value;

			setIcon(label.getIcon());
			setText(label.getText());
			setFont(list.getFont());
			return this;
		}
	}
}
