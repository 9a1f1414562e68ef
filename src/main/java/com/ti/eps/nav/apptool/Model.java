/*
 * Keeps an ordered list of items to send, plus the window bounds, window state and last add-files
 * directory, and tells registered listeners about each change. The add, remove and set methods
 * change the list first and then call fireModelEvent with an event type and the affected index.
 * Every listener gets the same reused ModelEvent object. Only the selected items are checked
 * against existing items for clashes before they are added.
 */
package com.ti.eps.nav.apptool;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

/**
 * Holds the list of items and the window settings; the device code and listeners are transient, so
 * after deserialization the device code is null and the listener fields are recreated empty.
 */
public class Model implements Serializable {

  private static final long serialVersionUID = 7006830191891536040L;

  /**
   * Event type codes for fireModelEvent; once a listener is registered, any other value makes it
   * throw IllegalArgumentException.
   */
  private static final byte REMOVED = -1;
  private static final byte CHANGED = 0;
  private static final byte ADDED = 1;

  private final List<Item> items = new ArrayList<>();
  private transient EventListenerList listenerList = new EventListenerList();
  private transient ModelEvent modelEvent = new ModelEvent();

  private transient DBUSDeviceCode deviceCode = DBUSDeviceCode.UNIT_83PLUS;

  private Rectangle windowBounds = new Rectangle(0, 0, 400, 400);
  private String addFilesDirectory = null;
  private int windowState = JFrame.NORMAL;

  public Model() {
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // defaultReadObject leaves transient fields null, so recreating them here keeps
    // addModelListener and fireModelEvent from throwing NullPointerException after a load; no
    // listeners carry over.
    listenerList = new EventListenerList();
    modelEvent = new ModelEvent();
  }

  public void setAddFilesDirectory(String parent) {
    addFilesDirectory = parent;
  }

  public String getAddFilesDirectory() {
    return addFilesDirectory;
  }

  public void setWindowBounds(Rectangle rect) {
    this.windowBounds = rect;
  }

  public Rectangle getWindowBounds() {
    return windowBounds;
  }

  public void setWindowState(int state) {
    windowState = state;
  }

  public int getWindowState() {
    return windowState;
  }

  public void setDeviceCode(DBUSDeviceCode deviceCode) {
    this.deviceCode = deviceCode;
    // An index of -1 marks a change that concerns no single item.
    fireModelEvent(CHANGED, -1);
  }

  public DBUSDeviceCode getDeviceCode() {
    return deviceCode;
  }

  /**
   * Attempts to add an item for the file
   *
   * @param path     The file to add
   * @param isCommon true to mark the new item as selected
   * @return false if this add is invalid due to an already-selected item for the file. True otherwise
   */
  public boolean addItem(String path, boolean isCommon) {
    // if the file is already here, ignore
    if (getItemIndex(path) >= 0) {
      // A path that is already present counts as success, and no event fires.
      return true;
    }

    items.remove(path);

    Item item = new Item();
    item.setHostFile(path);
    item.setSelected(isCommon);
    return addItem(item);
  }

  /**
   * Only selected items are checked: the add is refused when an existing item with a null or equal
   * device code has the same non-null device file name. Unselected items are always appended. On
   * success, ADDED carries the new last index.
   */
  private boolean addItem(Item item) {
    if (item.isSelected()) {
      for (int i = 0; i < items.size(); i++) {
        Item i2 = items.get(i);

        DBUSDeviceCode deviceCode = i2.getDeviceCode();

        if (deviceCode == null || deviceCode.equals(item.getDeviceCode())) {
          String deviceFileName = i2.getDeviceFileName();
          if (deviceFileName != null && deviceFileName.equals(item.getDeviceFileName())) {
            return false;
          }
        }
      }
    }

    items.add(item);
    fireModelEvent(ADDED, items.size() - 1);
    return true;
  }

  public void removeItem(String path) {
    int index = getItemIndex(path);

    if (index >= 0) {
      synchronized (items) {
        items.remove(index);
      }
      // The event fires after the removal, so listeners see the list without the item, and the
      // index is the position it had.
      fireModelEvent(REMOVED, index);
    }
  }

  /**
   * Returns the live backing list, so changes made through it fire no events.
   */
  public List getItems() {
    return items;
  }

  public void setItems(List items) {
    // Removes from the end, each time firing REMOVED with the current last index, and then re-adds
    // through the private addItem, which silently drops any selected item that clashes.
    while (this.items.size() > 0) {
      removeItem(this.items.get(this.items.size() - 1).getHostFile());
    }

    for (int i = 0; i < items.size(); i++) {
      Item item = (Item) items.get(i);
      addItem(item);
    }
  }

  public int getItemCount() {
    return items.size();
  }

  public Item getItem(int index) {
    return items.get(index);
  }

  /**
   * The path must belong to an item, because getItemIndex gives -1 otherwise and getItem(-1)
   * throws IndexOutOfBoundsException. An action of 0 becomes 1 and any other value becomes 0.
   */
  public void toggleDelete(String path) {
    int i = getItemIndex(path);

    Item item = getItem(i);
    item.setAction(item.getAction() == 0 ? 1 : 0);

    fireModelEvent(CHANGED, i);
  }

  public boolean isSelected(String path) {
    int i = getItemIndex(path);
    Item item = i >= 0 ? items.get(i) : null;
    return item != null && item.isSelected();
  }

  /**
   * Linear scan that returns the first matching index, skips items whose host file is null, and
   * returns -1 when nothing matches.
   */
  private int getItemIndex(String path) {
    for (int i = 0; i < items.size(); i++) {
      String s = items.get(i).getHostFile();
      if (s != null && s.equals(path)) {
        return i;
      }
    }

    return -1;
  }

  public void addModelListener(ModelListener listener) {
    listenerList.add(ModelListener.class, listener);
  }

  public void removeModelListener(ModelListener listener) {
    listenerList.remove(ModelListener.class, listener);
  }

  void fireModelEvent(byte type, int index) {
    Object[] listeners = listenerList.getListenerList();
    modelEvent.setItemIndex(index);
    // EventListenerList stores alternating class and listener entries, so stepping back by two
    // from length - 2 calls the listeners newest first. The one shared event already holds the
    // index, so a listener must read it during the callback, because the next fire overwrites it.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ModelListener.class) {
        ModelListener listener = (ModelListener) listeners[i + 1];

        if (type == REMOVED) {
          listener.itemRemoved(modelEvent);
        } else if (type == ADDED) {
          listener.itemAdded(modelEvent);
        } else if (type == CHANGED) {
          listener.itemChanged(modelEvent);
        } else {
          throw new IllegalArgumentException("Unknown event type: " + type);
        }
      }
    }
  }

  /**
   * One mutable instance per model, reused for every event.
   */
  static class ModelEvent {

    private int itemIndex;

    ModelEvent() {
    }

    private void setItemIndex(int index) {
      itemIndex = index;
    }

    public int getItemIndex() {
      return itemIndex;
    }

  }

  interface ModelListener extends EventListener {

    void itemRemoved(ModelEvent e);

    void itemAdded(ModelEvent e);

    void itemChanged(ModelEvent e);

  }

}
