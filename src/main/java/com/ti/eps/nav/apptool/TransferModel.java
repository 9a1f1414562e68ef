package com.ti.eps.nav.apptool;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSProgressEvent;
import com.ti.eps.calc.dbus.DBUSProgressListener;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.nav.host.MessageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * One transfer batch: the files to send, in order, and a row per calculator the workers found,
 * with the files it has received, its flags and its last progress report. The transfer dialog
 * shows the rows; the workers run on their own threads.
 */
public class TransferModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;

  /** Flags the workers set, in the order their status text wins. */
  private static final int[] FLAGS = {8, 16, 1, 2};

  /**
   * FLAG_KEYS[i] names the message for FLAGS[i]; keep both arrays in the same order and length.
   */
  private static final String[] FLAG_KEYS = {"failed", "unsupported", "lowBattery", "memoryFull"};

  private final FlashFile[] files;
  private final DBUSDeviceCode deviceCode;
  private final Set<FlashFile> deleteFiles = new HashSet<FlashFile>();
  private final List<Device> devices = new ArrayList<Device>();

  private class Device implements DBUSProgressListener {
    final String name;
    final Set<FlashFile> complete = new HashSet<FlashFile>();
    int flags;
    String message = "";
    /**
     * NaN means no percentage reported yet, so only the message is shown.
     */
    float progress = Float.NaN;

    Device(String name) {
      this.name = name;
    }

    public void dbusProgressChanged(DBUSProgressEvent event) {
      // Locks the model rather than the device, because getValueAt reads these fields under the
      // model's lock.
      synchronized (TransferModel.this) {
        message = event.getMessage();
        progress = event.getProgress();
      }
      // Called outside the lock; changed takes it again only briefly and then posts the event.
      changed(this);
    }
  }

  public TransferModel(FlashFile[] files, DBUSDeviceCode deviceCode) {
    this.files = files;
    this.deviceCode = deviceCode;
  }

  public DBUSDeviceCode getDeviceCode() {
    return deviceCode;
  }

  /**
   * Marks a file as one to be deleted from the calculators.
   */
  public synchronized void setDelete(FlashFile file) {
    deleteFiles.add(file);
  }

  /**
   * Adds a row for a calculator the first time it answers. A new calculator gets a fresh I/O
   * address to be shown on it; one already listed gets null.
   */
  public String addDevice(String deviceName, NavstackAddress address) {
    final int row;
    synchronized (this) {
      if (find(deviceName) != null) {
        return null;
      }
      devices.add(new Device(deviceName));
      // Rows are only appended, so this index stays the device's row.
      row = devices.size() - 1;
    }
    // The table event is posted to the event thread, since workers call this from their own
    // threads.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireTableRowsInserted(row, row);
      }
    });
    return OSTransferWorker.generateIOAddress();
  }

  public synchronized DBUSProgressListener getProgressListener(String deviceName) {
    return find(deviceName);
  }

  /**
   * The first file of the batch the calculator has not received, or null when it has them all.
   */
  public synchronized FlashFile getNextFile(String deviceName) {
    // A calculator not yet listed has received nothing and gets the first file; an empty batch
    // gives null.
    Device device = find(deviceName);
    for (int i = 0; i < files.length; i++) {
      if (device == null || !device.complete.contains(files[i])) {
        return files[i];
      }
    }
    return null;
  }

  public void markComplete(String deviceName, FlashFile file) {
    Device device;
    synchronized (this) {
      device = find(deviceName);
      // The calculator must have been added first; otherwise find gives null and this line throws.
      device.complete.add(file);
    }
    changed(device);
  }

  public void setFlag(String deviceName, int flag) {
    Device device;
    synchronized (this) {
      device = find(deviceName);
      // Flags accumulate; clearFlag removes one without touching the others.
      device.flags |= flag;
    }
    changed(device);
  }

  public void clearFlag(String deviceName, int flag) {
    Device device;
    synchronized (this) {
      device = find(deviceName);
      device.flags &= ~flag;
    }
    changed(device);
  }

  public synchronized int getRowCount() {
    return devices.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int column) {
    return MessageUtils.lookupMessage(column == 0 ? "apptool.transfer.column.calculator"
        : "apptool.transfer.column.status");
  }

  /**
   * Column 0 is the calculator's name; column 1 its state: a flag's text, done once it holds every
   * file, else the last progress message with the percentage when known.
   */
  public synchronized Object getValueAt(int row, int column) {
    Device device = devices.get(row);
    if (column == 0) {
      return device.name;
    }
    for (int i = 0; i < FLAGS.length; i++) {
      if ((device.flags & FLAGS[i]) != 0) {
        return MessageUtils.lookupMessage("apptool.transfer.status." + FLAG_KEYS[i]);
      }
    }
    // getNextFile locks the same monitor this method already holds, which Java allows.
    if (getNextFile(device.name) == null) {
      return MessageUtils.lookupMessage("apptool.transfer.status.done");
    }
    if (Float.isNaN(device.progress)) {
      return device.message;
    }
    // Progress is a fraction: 0.456 shows as "(46%)".
    return device.message + " (" + Math.round(device.progress * 100) + "%)";
  }

  private Device find(String deviceName) {
    for (Device device : devices) {
      if (device.name.equals(deviceName)) {
        return device;
      }
    }
    return null;
  }

  private void changed(Device device) {
    final int row;
    synchronized (this) {
      // Looked up again by indexOf; rows are only appended, so the index matches what the table
      // shows.
      row = devices.indexOf(device);
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireTableRowsUpdated(row, row);
      }
    });
  }
}
