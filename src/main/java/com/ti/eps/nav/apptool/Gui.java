/*
 * Builds a Swing window, on a new or given frame or dialog, that lists the model's items in a
 * five-column table. The table is filtered by the device code picked in a combo box, and buttons,
 * menus and key bindings all share one Actions instance. The constructors create Actions, then the
 * menu bar, then call init, which runs the load action, builds the table and shows the window.
 * ItemTableModel maps visible rows to model items by rescanning, and ItemCellRenderer draws every
 * cell.
 */
package com.ti.eps.nav.apptool;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class Gui {
  private static final Logger LOGGER = Logger.getLogger("Gui");
  private Actions guiActions;
  private javax.swing.JComboBox deviceTypeCombo;
  private javax.swing.JTable table;
  private ItemTableModel itemTableModel;
  private Window window;
  private Model model;

  /**
   * Labels indexed by action value: setValueAt stores the position of the chosen label as the
   * item's action, and the renderer maps an action back to its label, so index 0 pairs with
   * Item.ACTION_SEND and 1 with Item.ACTION_DELETE.
   */
  private static final String[] ACTIONS = {
    MessageUtils.lookupMessage("apptool.actions.0.text"),
    MessageUtils.lookupMessage("apptool.actions.1.text")
  };

  public Gui() {
    this(new JFrame());
  }

  /**
   * Actions must exist before getMenuBar, which reads its action fields, and init runs last
   * because it wires buttons and listeners to those same actions.
   */
  public Gui(JFrame frame) {
    frame.setTitle(MessageUtils.lookupMessage("apptool.window.title"));
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    guiActions = new Actions(this);

    frame.setJMenuBar(getMenuBar(this, frame));
    init(frame);
  }

  public Gui(JDialog frame) {
    frame.setTitle(MessageUtils.lookupMessage("apptool.window.title"));
    guiActions = new Actions(this);

    frame.setJMenuBar(getMenuBar(this, frame));
    init(frame);
  }

  /**
   * Field initializers run before constructor bodies, so this listener exists when init attaches
   * it.
   */
  private ListSelectionListener appSelectionListener = new AppSelectionListener();

  /**
   * The frame must be a RootPaneContainer, as JFrame and JDialog are, because the content pane is
   * reached through that cast.
   */
  private void init(Window frame) {
    ClassPeriod classPeriod = null;
    com.ti.eps.nav.host.Application app = com.ti.eps.nav.host.Application.getInstance();
    if (app != null) {
      classPeriod = app.getAppSelectionManager().getSelectedClassPeriod();
    }
    this.window = frame;
    Dimension dims = new Dimension(400, 400);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        LOGGER.info("WindowClosing");
        // Closing the window goes through the exit action with a null event, the same action the
        // Exit button uses.
        guiActions.exitAction.actionPerformed(null);
      }
      @Override
      public void windowClosed(WindowEvent e) {
        LOGGER.info("WindowClosed");
      }
    });
    
    frame.setSize(dims);

    //Load Project
    guiActions.loadAction.actionPerformed(null);

    // The load action has to leave model non-null, since this call and getTable both use it right
    // away.
    model.addModelListener(guiActions);

    Container c = ((RootPaneContainer)frame).getContentPane();
    JComponent contentPane= (JComponent)c;
    contentPane.setLayout(new BorderLayout());
    contentPane.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

    // Ctrl+Shift+Alt+O runs the send-OS action whenever the window has focus; no button or menu
    // item offers it.
    int ALT_DOWN_OPENO = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK;

    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_O, ALT_DOWN_OPENO);
    contentPane.registerKeyboardAction(guiActions.sendOSAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    // Columns: a growing left column, then two minimum-width button columns split by a 4dlu gap;
    // rows: device selector, the growing table row, and two button rows.
    FormLayout formLayout = new FormLayout("left:pref:grow, min, 4dlu, min", "pref, 4dlu, top:pref:grow, 4dlu, pref, 4dlu, pref");
    JPanel panel = new JPanel(formLayout);
    DefaultFormBuilder builder = new DefaultFormBuilder(formLayout, panel);
    CellConstraints cc = new CellConstraints();

    
    // One combo selection both sets the model's device code and filters the table rows.
    deviceTypeCombo = new javax.swing.JComboBox(new Object[] { Ti83PlusConstants.UNIT_CODE, Ti73Constants.UNIT_CODE});
    table = getTable(model, deviceTypeCombo);
    table.getSelectionModel().addListSelectionListener(appSelectionListener);

    // Added before the preselection below, so the initial device code can reach the model through
    // this listener.
    deviceTypeCombo.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        model.setDeviceCode((DBUSDeviceCode)deviceTypeCombo.getSelectedItem());
      }
      
    });
    // A missing class period or device type 0 selects the first unit code; any other device type
    // selects the second.
    deviceTypeCombo.setSelectedIndex(classPeriod == null || classPeriod.getDeviceType() == 0 ? 0 : 1);
    JLabel deviceLabel = new JLabel(MessageUtils.lookupMessage("apptool.deviceTypeLabel.text"));
    deviceLabel.setLabelFor(deviceTypeCombo);
    
    JPanel deviceTypePanel = new JPanel();
    deviceTypePanel.add(deviceLabel);
    deviceTypePanel.add(deviceTypeCombo);

    builder.add(deviceTypePanel, cc.xyw(1,1,3, "left, fill"));

    // The table spans all four columns of the growing row, so it takes any extra height on resize.
    builder.add(getTableScroll(table), cc.xyw(1, 3, 4, "fill, fill"));
    JButton addButton = new JButton(guiActions.addAppAction);
    builder.add(addButton, cc.xy(2, 5));

    JButton removeButton = new JButton(guiActions.removeSelectedAction);
    builder.add(removeButton, cc.xy(4, 5));

    JButton transferButton = new JButton(guiActions.transferAction);
    builder.add(transferButton, cc.xy(2, 7));

    JButton exitButton = new JButton(guiActions.exitAction);
    builder.add(exitButton, cc.xy(4, 7));

    contentPane.add(panel,BorderLayout.CENTER);

    int ALT_DOWN_DELETE = InputEvent.CTRL_DOWN_MASK;
    KeyStroke deleteStroke = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, ALT_DOWN_DELETE);
    contentPane.registerKeyboardAction(guiActions.toggleDeleteAction, deleteStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    
    this.window.setVisible(true);
  }

  /**
   * Selected view rows are turned into items through getFilteredItem; no row sorter is installed,
   * so view rows equal table-model rows. Each lookup rescans the model.
   */
  public List<Item> getSelection() {
    int[] selectedRows = table.getSelectedRows();
    List<Item> items = new ArrayList<Item>();
    for (int i = 0; i < selectedRows.length; i++) {
      items.add(itemTableModel.getFilteredItem(selectedRows[i]));
    }
    return items;
  }

  public Window getWindow() {
    return window;
  }

  public com.ti.eps.nav.apptool.Model getModel() {
    return model;
  }

  void setModel(com.ti.eps.nav.apptool.Model model) {
    this.model = model;
  }

  public void shutdown() {
    this.window.dispose();
  }

  /**
   * Static, yet it reads gui.guiActions, so Actions must exist first; the menu reuses the buttons'
   * Action objects, so enabling one enables both.
   */
  private static JMenuBar getMenuBar(Gui gui, Window frame) {
    JMenuBar menuBar = new JMenuBar();

    JMenu fileMenu = createMenu("menu.file");

    fileMenu.add(gui.guiActions.addAppAction);
    fileMenu.add(gui.guiActions.removeSelectedAction);
    fileMenu.add(gui.guiActions.transferAction);

    fileMenu.add(gui.guiActions.exitAction);

    menuBar.add(fileMenu);

    JMenu helpMenu = createMenu("menu.help");

    helpMenu.add(gui.guiActions.helpAction);

    menuBar.add(helpMenu);

    menuBar.setBorder(null);

    return menuBar;
  }

  /**
   * Key "menu.file" looks up "apptool.menu.file.text" and "apptool.menu.file.mnemonic".
   */
  private static JMenu createMenu(String menuKey) {
    JMenu menu = new JMenu(MessageUtils.lookupMessage("apptool." + menuKey + ".text"));
    menu.setMnemonic(MessageUtils.lookupMnemonic("apptool." + menuKey + ".mnemonic"));
    return menu;
  }

  /**
   * Also stores the table model in itemTableModel, which getSelection needs.
   */
  private JTable getTable(com.ti.eps.nav.apptool.Model model, JComboBox deviceTypeCombo) {
    itemTableModel = new ItemTableModel(model, deviceTypeCombo);
    JTable table = new JTable(itemTableModel);

    // getColumnClass is not overridden, so every column reports Object and this one renderer draws
    // all five, including the Boolean column.
    table.setDefaultRenderer(Object.class, new ItemCellRenderer());

    //We want to use our own custom column model, so do not automatically create the default columns
    table.setAutoCreateColumnsFromModel(false);

    //We don't think the grid is necessary
    table.setShowGrid(false);

    //Allow selecting multiple rows
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);

    //Allow the table to receive focus so keyboard navigation works
    table.setFocusable(true);

    //Allow the last column to rezie to maintain consistent columns
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    // The JTable constructor already built the five columns, so they can be fetched by index even
    // with automatic creation now off.
    table.setIntercellSpacing(new Dimension(0, 0));
    TableColumnModel colModel = table.getColumnModel();

    // Columns 0, 1 and 3 are fixed by a maximum equal to their preferred width, column 2 may grow
    // from 60 to 80, and column 4 has no maximum, so it absorbs the rest.
    colModel.getColumn(0).setPreferredWidth(30);
    colModel.getColumn(0).setMaxWidth(30);

    colModel.getColumn(1).setPreferredWidth(75);
    colModel.getColumn(1).setMaxWidth(75);

    colModel.getColumn(2).setPreferredWidth(60);
    colModel.getColumn(2).setMaxWidth(80);

    colModel.getColumn(3).setPreferredWidth(100);
    colModel.getColumn(3).setMaxWidth(100);

    colModel.getColumn(4).setPreferredWidth(100);

    JCheckBox checkBox = new JCheckBox();
    checkBox.setBackground(table.getSelectionBackground());
    checkBox.setHorizontalAlignment(JCheckBox.CENTER);
    DefaultCellEditor checkBoxEditor = new DefaultCellEditor(checkBox);
    (table.getColumnModel().getColumn(0)).setCellEditor(checkBoxEditor);

    // The editor returns the chosen label string, which setValueAt matches against ACTIONS.
    JComboBox comboBox = new JComboBox(ACTIONS);
    DefaultCellEditor comboBoxEditor = new DefaultCellEditor(comboBox);
    (table.getColumnModel().getColumn(1)).setCellEditor(comboBoxEditor);

    // Set the header to a fixed size
    table.getTableHeader().setPreferredSize(TransferDialog.TABLE_HEADER_DIM);
    // The renderer switches on the view column index, so reordering would hand it values of
    // another column.
    table.getTableHeader().setReorderingAllowed(false);
    return table;
  }

  private static JComponent getTableScroll(JTable table) {
    JScrollPane scroll = new JScrollPane(table);
    scroll.setMinimumSize(new Dimension(100, 100));
    scroll.setPreferredSize(new Dimension(200, 200));

    //Make scrollPane background match the tables
    scroll.getViewport().setBackground(table.getBackground());

    return scroll;
  }

  /**
   * Row events are forwarded as a full data change, since the model's item index does not match
   * the filtered view row when items of another device code are present.
   */
  private static class ItemTableModel extends AbstractTableModel implements Model.ModelListener {
    private static final long serialVersionUID = 1L;

    /**
     * The combo is read on every call, never cached, so row numbering follows its current
     * selection.
     */
    Model model;
    JComboBox deviceTypeCombo;

    ItemTableModel(Model model, JComboBox deviceTypeCombo) {
      this.model = model;
      this.model.addModelListener(this);
      this.deviceTypeCombo = deviceTypeCombo;
    }

    @Override
    public int getColumnCount() {
      return 5;
    }

    /**
     * Returns the r-th match, counting from 0, among items whose device code equals the selection.
     * Example: codes A, B, A with A selected and r = 1: rIndex reaches 0 at item 0 and 1 at item
     * 2, so item 2 is returned; an r past the last match gives null.
     */
    private Item getFilteredItem(int r) {
      DBUSDeviceCode deviceCode = (DBUSDeviceCode)deviceTypeCombo.getSelectedItem();
      int rIndex = -1;
      for (int i = 0; i< model.getItemCount(); i++) {
        Item app = model.getItem(i);
        if (deviceCode.equals(app.getDeviceCode())) {
          if (++rIndex == r) {
            return app;
          }
        }
      }
      return null;
    }

    @Override
    public int getRowCount() {
      // Counts the same way getFilteredItem does, so every row below this count maps to an item.
      DBUSDeviceCode deviceCode = (DBUSDeviceCode)deviceTypeCombo.getSelectedItem();
      int rowCount = 0;
      for (int i = 0; i< model.getItemCount(); i++) {
        if (deviceCode.equals(model.getItem(i).getDeviceCode())) {
          rowCount++;
        }
      }
      return rowCount++;
    }

    /**
     * Column 0 gets the Boolean from isSelected, true only for valid selected items; other columns
     * get the Item itself and the renderer picks the field.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      Item ret = getFilteredItem(rowIndex);
      return columnIndex == 0
          ? ret.isSelected() : ret;
    }

    @Override
    public String getColumnName(int columnIndex) {
      String ret = "";
      switch (columnIndex) {
      case 0:
        ret = MessageUtils.lookupMessage("apptool.column.0.title");
        break;
      case 1:
        ret = MessageUtils.lookupMessage("apptool.column.1.title");
        break;
      case 2:
        ret = MessageUtils.lookupMessage("apptool.column.2.title");
        break;
      case 3:
        ret = MessageUtils.lookupMessage("apptool.column.3.title");
        break;
      case 4:
        ret = MessageUtils.lookupMessage("apptool.column.4.title");
        break;
      }
      return ret;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      boolean ret = false;
      if (columnIndex == 0) {
        ret=true;
      }
      else if (columnIndex == 1) {
        //Action can only be changed for non-os files
        ret = !((Item)getValueAt(rowIndex, columnIndex)).isOS();
      }
      return ret;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      // A non-Boolean value clears the flag; isSelected still reports false for an invalid item,
      // so its box stays unticked.
      if (columnIndex == 0) {
        boolean selected = false;
        if (value instanceof Boolean) {
          selected = ((Boolean)value).booleanValue();
        }
        //Get the item within the model
        Item i = getFilteredItem(rowIndex);
        i.setSelected(selected);
      }
      else if (columnIndex == 1) {
        if (value == null || !(value instanceof String)) return;

        Item i = getFilteredItem(rowIndex);
        String actionStr = (String)value;
        for (int aIndex = 0; aIndex < ACTIONS.length; aIndex++) {
          if (actionStr.equals(ACTIONS[aIndex])) {
            i.setAction(aIndex);
          }
        }
      }
    }

    @Override
    public void itemRemoved(Model.ModelEvent event) {
      this.fireTableDataChanged();
    }

    @Override
    public void itemAdded(Model.ModelEvent event) {
      this.fireTableDataChanged();
    }

    @Override
    public void itemChanged(Model.ModelEvent event) {
      this.fireTableDataChanged();
    }
  }

  /**
   * One instance draws every cell, reusing a check box, a combo box and itself as a label, so each
   * call resets what it changes.
   */
  private static class ItemCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    private JCheckBox checkBox = new JCheckBox();
    private JComboBox comboBox = new JComboBox(ACTIONS);

    /**
     * Example: a channel of 255 becomes 242 at 95% and 229 at 90%, since the cast truncates.
     */
    private static final double shade1Pct = .95;
    private static final double shade2Pct = .90;
    private Color shade1;
    private Color shade2;

    private ItemCellRenderer() {
      checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      //Init colors
      if (shade1 == null) {
        Color c = table.getBackground();
        shade1 = new Color(Math.max((int)(c.getRed() * shade1Pct), 0),
            Math.max((int)(c.getGreen() * shade1Pct), 0),
            Math.max((int)(c.getBlue() * shade1Pct), 0));
        shade2 = new Color(Math.max((int)(c.getRed() * shade2Pct), 0),
            Math.max((int)(c.getGreen() * shade2Pct), 0),
            Math.max((int)(c.getBlue() * shade2Pct), 0));
      }
      Object implVal = null;
      JComponent colComp = null;
      // The label is reused across cells; only columns 3 and 4 set a tooltip again.
      this.setToolTipText(null);

      switch (column) {
      case 0:
        Boolean val = (Boolean)value;
        checkBox.setSelected(val.booleanValue());
        colComp = checkBox;
        break;
      case 1:
        Item item = (Item)value;
        int action = item.getAction();
        if (action >= ACTIONS.length) {
          action = 0;
        }
        // Editable action cells are drawn as the combo so they match the editor; read-only ones,
        // such as OS items, show label text.
        if (table.isCellEditable(row, column)) {
          comboBox.setSelectedIndex(action);
          colComp = comboBox;
        }
        else{
          this.setHorizontalAlignment(SwingConstants.LEADING);
          this.setText(ACTIONS[action]);
          colComp =this;
        }
        break;
      case 2:
        item = (Item)value;

        this.setHorizontalAlignment(SwingConstants.CENTER);
        if (item.isOS()) {
          this.setText("");
        }
        else {
          this.setText(Integer.toString(item.getAppSlots()));
        }
        colComp =this;
        break;
      case 3:
        item = (Item)value;
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.setText(item.getDeviceFileNameSC());
        this.setToolTipText(item.getRevision());
        colComp =this;
        break;
      case 4:
        item = (Item)value;
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.setText(item.getHostFileName());
        this.setToolTipText(item.getHostFile());
        colComp =this;
        break;
      }
      // Unselected rows alternate: even rows get the lighter shade1, odd rows shade2.
      if (isSelected) {
        colComp.setBackground(table.getSelectionBackground());
        colComp.setForeground(table.getSelectionForeground());
      }
      else{
        colComp.setBackground(row % 2 == 0 ? shade1: shade2);
        colComp.setForeground(table.getForeground());
      }
      //Return the component
      return colComp;
    }
  }

  private class AppSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
      guiActions.removeSelectedAction.setEnabled(table.getSelectedRowCount() > 0);
    }
  }
}
