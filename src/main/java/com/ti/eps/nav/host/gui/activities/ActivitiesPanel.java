package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.AddInManager;
import com.ti.eps.nav.host.gui.ToolsPanelItem;
import com.ti.eps.nav.host.gui.actions.LaunchExternalAppAction;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.gui.utilities.WrapLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * This panel is intended to be used in conjunction with a JTabbedPane to
 * display the available EMT-Lite tools grouped by category.
 * 
 */
@SuppressWarnings("serial")
public class ActivitiesPanel extends ToolsPanelItem
{
	public static final String CATEGORY_UTILITIES = "UTILITIES";
	public static final String CATEGORY_TASKS = "TASKS";
	public static final String CATEGORY_APPS = "APPS";

	private static final Logger LOGGER = Logger.getLogger("ActivitiesPanel");
	private HashMap<String, JToolBar> categories = new HashMap<String, JToolBar>(5);
	private static Color BACKGROUND = Color.WHITE;

	/**
	 * Class constructor.
	 */
	public ActivitiesPanel()
	{
		super();
		setName(MessageUtils.lookupMessage("tools.label"));
		setIcon(GuiUtils.createImageIcon("tools24.gif"));
		setBackground(BACKGROUND);
		setLayout(new BorderLayout());

		// The panel is built in a scroll pane that never scrolls horizontally; IconPanel reports
		// zero preferred width so the wrapping toolbars follow the viewport width.
		JScrollPane scroller = new JScrollPane(new IconPanel(categories),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Unit and block increments are in pixels; the default unit increment scrolls very slowly
		// through large buttons.
		scroller.getVerticalScrollBar().setUnitIncrement(16);
		scroller.getVerticalScrollBar().setBlockIncrement(64);
		this.add(scroller);
	}

	/**
	 * Icon panel class.
	 */
	private static class IconPanel extends JPanel
	{
		private final HashMap<String, JToolBar> categories;

		/**
		 * Class constructor.
		 * 
		 * @param categories the category map to use.
		 */
		private IconPanel(HashMap<String, JToolBar> categories)
		{
			// The map is shared with the outer panel, so each category registered here is visible
			// through the outer field too.
			this.categories = categories;
			GridBagLayout gb = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();

			this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			this.setLayout(gb);
			this.setBackground(BACKGROUND);

			// FIRST ACTION; SO LOCATION IS FIXED.
			JToolBar apps = createCategory(CATEGORY_APPS, MessageUtils
					.lookupMessage("toolsTab.category.apps.label"), gbc);
			addLargeButton(apps, Application.getInstance().getActionManager().getAction(
					"LaunchActivities"));
			// SECOND ACTION; SO LOCATION IS FIXED.
			JToolBar tasks = createCategory(CATEGORY_TASKS, MessageUtils
					.lookupMessage("toolsTab.category.tasks.label"), gbc);
			addLargeButton(tasks, Application.getInstance().getActionManager().getAction("SendFiles"));
			addLargeButton(tasks, Application.getInstance().getActionManager().getAction("CollectFiles"));
			addLargeButton(tasks, Application.getInstance().getActionManager().getAction("DeleteFiles"));
			addLargeButton(tasks, Application.getInstance().getActionManager().getAction("ScreenCapture"));
			addLargeButton(tasks, Application.getInstance().getActionManager().getAction("QuickPoll"));
			// THIRD AND LAST ACTION; SO LOCATION IS FIXED.
			JToolBar utilities = createCategory(CATEGORY_UTILITIES, MessageUtils
					.lookupMessage("toolsTab.category.utilities.label"), gbc);
			addLargeButton(utilities, Application.getInstance().getActionManager().getAction(
					"LaunchAppTransferAction"));

			// Add-in tools are added only after the three built-in categories exist, because each
			// one is looked up by its category key.
			for (LaunchExternalAppAction action : (List<LaunchExternalAppAction>) new AddInManager().getActionList())
			{
				// The key must match one of the CATEGORY_ constants exactly; any other value,
				// including null, is logged and the tool is skipped.
				String category = (String) action.getProps().get("Application.category");
				String name = (String) action.getValue("Name");
				JToolBar categoryPanel = categories.get(category);
				if (categoryPanel == null)
				{
					LOGGER.log(Level.WARNING, "Invalid external tool category '" + category
							+ "' in tool '" + name + "'");
				}
				else
				{
					// Tools from the vendor are shown right after the built-in tool.
					if (MessageUtils.lookupMessage("toolsTab.category.apps.label").equalsIgnoreCase(
							category)
							&& "Example Vendor Incorporated"
									.equalsIgnoreCase((String) action.getValue("Application.author")))
					{
						// Index 1 places the tool right after the single built-in button in that
						// category.
						addLargeButton(categoryPanel, action, 1);
					}
					else
					{
						addLargeButton(categoryPanel, action, -1);
					}
					// The addToMenu and addToToolbar properties are unboxed directly, so a missing
					// value throws and stops the remaining add-ins from loading.
					if (((Boolean) action.getValue("Application.addToMenu")).booleanValue())
					{
						addToMenu(action);
					}
					if (((Boolean) action.getValue("Application.addToToolbar")).booleanValue())
					{
						addToToolbar(action);
					}
				}
			}
		}

		/**
		 * Retrieve the preferred size of this panel.
		 * 
		 * @return the preferred size of this panel; the width is zero.
		 */
		public Dimension getPreferredSize()
		{
			Dimension size = super.getPreferredSize();
			// A zero width lets the scroll pane size the panel to the viewport, so WrapLayout
			// wraps buttons instead of widening the panel.
			size.width = 0;
			return size;
		}

		/**
		 * Adds a tool to the bottom of the specified category panel.
		 * 
		 * @param panel the category panel to use.
		 * @param action the tool action to add.
		 * @return the button created.
		 */
		private JButton addLargeButton(JToolBar panel, Action action)
		{
			return addLargeButton(panel, action, -1);
		}

		/**
		 * Adds a tool to the specified category panel.
		 * 
		 * @param panel the category panel to use.
		 * @param action the tool action to add.
		 * @param toolindex the index to add the tool at.
		 * @return the button created.
		 */
		private JButton addLargeButton(JToolBar panel, Action action, int toolindex)
		{
			JButton button = new JButton(action);
			// An index of -1 appends; any other index must be within the toolbar's current
			// component count.
			panel.add(button, toolindex);
			button.setBackground(BACKGROUND);
			button.setToolTipText((String) action.getValue("Name"));
			button.setText((String) action.getValue("Name"));
			button.setIcon((Icon) action.getValue("LargeIcon"));
			button.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			// Not focusable, so clicking a tool leaves keyboard focus where it was.
			button.setFocusable(false);
			return button;
		}

		/**
		 * Add the specified action to the TOOL menu on the menu bar.
		 * 
		 * @param action the action to add.
		 */
		private void addToMenu(Action action)
		{
			JMenuBar menubar = Application.getInstance().getGui().getMenuBar();
			if (menubar != null)
			{
				for (int i = 0; i < menubar.getComponentCount(); i++)
				{
					Component tool = menubar.getComponent(i);
					if (tool instanceof JMenu)
					{
						JMenu menu = (JMenu) tool;
						// The Tools menu is found by comparing its visible text with the localized
						// label, ignoring case; every matching menu receives an item.
						if (menu.getText().equalsIgnoreCase(MessageUtils.lookupMessage("menu.tools.text")))
						{
							JMenuItem menuitem = new JMenuItem(action);

							// TRY TO INSERT THE MENUITEM ABOVE THE LAST THREE ENTRIES.
							int index = menu.getMenuComponentCount() - 3;
							if (index >= 0)
							{
								menu.add(menuitem, index);
							}
							else
							{
								menu.add(menuitem);
							}
						}
					}
				}
			}
		}

		/**
		 * Add the specified action as a tool button on the current tool bar.
		 * 
		 * @param action the action to add.
		 */
		private void addToToolbar(Action action)
		{

			JToolBar toolbar = Application.getInstance().getGui().getToolBar();
			if (toolbar != null)
			{
				// JToolBar.add(Action) returns the JButton it creates for the action.
				JButton button = toolbar.add(action);
				GuiUtils.setupToolBarButton(button);
			}
		}

		/**
		 * Utility method to create a category.
		 * 
		 * @param key the key associated with the category to use to manage the category.
		 * @param label the HTML label to use.
		 * @param gbc the grid bag constraints instance to use.
		 * @return the category panel used to manage the category.
		 */
		private JToolBar createCategory(String key, String label, GridBagConstraints gbc)
		{
			JLabel text = new JLabel("<html><h3><b>" + label + "</b></h3></html>");
			text.setHorizontalAlignment(SwingConstants.LEFT);
			// gbc is shared across categories; gridx 0 with the default relative gridy stacks each
			// label, separator and toolbar in one column.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 0;
			this.add(text, gbc);
			this.add(new JSeparator(), gbc);
			JToolBar panel = new JToolBar();
			panel.setBackground(BACKGROUND);
			panel.setFloatable(false);
			panel.setLayout(new WrapLayout(0, 0, 0));
			// Only the toolbar rows take extra vertical space; labels and separators stay at their
			// preferred height.
			gbc.weighty = 1;
			this.add(panel, gbc);
			// Creating a second category with the same key replaces the map entry, but the earlier
			// components stay on the panel.
			this.categories.put(key, panel);
			return panel;
		}
	}
}
