/*
 * Runs one background thread per network address that repeatedly sends flash files to a device and
 * records the outcome in a shared TransferModel. Each pass of Runner.run waits a random time,
 * connects, registers the device, checks its device code and battery, types a port name, sends the
 * next file, marks it complete and, once no files remain, sends a closing key sequence. Conditions
 * are reported by setting or clearing integer flags on the model per device name. The static
 * workers map and stopped flag tie the threads together: addWorker starts them, and stop() closes
 * their sockets and interrupts them.
 */
package com.ti.eps.nav.apptool;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackRawInputStream;
import com.learningsoft.navstack.NavstackRawOutputStream;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.RawSocketCloser;
import com.ti.eps.calc.dbus.BatteryInformation;
import com.ti.eps.calc.dbus.BatteryState;
import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DBUSProgressEvent;
import com.ti.eps.calc.dbus.DBUSProgressListener;
import com.ti.eps.calc.dbus.DeviceInformation;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.calc.dbus.HardwareRevision;
import com.ti.eps.calc.dbus.TIFlash;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti73.Ti73DeviceInformation;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.calc.ti83Plus.Ti83PlusKeyCode;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.protocol.dbus.DBUSUtils;

import java.io.IOException;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements a transaction which provides all device-specific support for sending flash
 * files (OS and applications) to a device
 *
 */
public class OSTransferWorker {

  private static final Logger LOGGER = Logger.getLogger("OSTransferWorker");

  private static final String IOADDRESS_PREFIX = "NAV";

  private static boolean stopped = false;

  /**
   * Synchronized map that holds at most one runner per address; entries are removed only in
   * stop().
   */
  private static final Map<NavstackAddress, Runner> workers = new Hashtable<>();

  protected static class Runner implements Runnable {

    /**
     * Compared as strings in isCompatibleOS, against a version built as two-digit minor, a dot,
     * then major.
     */
    private static final String MIN_84PLUS_OS = "02.22",
     MIN_83PLUS_OS = "01.18",
     MIN_73_OS = "01.80";

    private static final int MIN_SLEEP = 5000, MAX_SLEEP = 15000;

    private static final int SOCKET_TIMEOUT = 30000; // 30 seconds

    private NavstackSocket sock;
    private NavstackAddress addr;
    private Thread thread;
    private DBUSPacketIOStream io;

    private final TransferModel transferModel;

    private static final int DONE_KEYS[] = new int[] {9, 9, -99, -88, -89, -98};

    public Runner(NavstackAddress a, TransferModel m) {
      this(a, m, null);
    }

    /**
     * A stream passed in here is kept across passes, because the finally block resets io only when
     * this runner opened its own socket.
     */
    public Runner(NavstackAddress a, TransferModel m, DBUSPacketIOStream io) {
      addr = a;
      transferModel = m;
      this.io = io;
    }

    public void setThread(Thread t) {
      thread = t;
    }

    @Override
    public void run() {
      DBUSProgressListener handler = null;

      sock = null;
      boolean deviceInfoRetrieved = false;
      String ioAddress = null, deviceName = null;

      String suppressedText = MessageUtils.lookupMessage("apptool.transfer.status.checking");
      String searchingText = MessageUtils.lookupMessage("apptool.transfer.status.searching");

      // A continue inside the try still runs the finally block, so a socket this runner opened is
      // returned to cooked mode and closed at the end of every pass, whatever the outcome.
      while (!isStopped()) {
        try {
          deviceName = null;
          deviceInfoRetrieved = false;

          // Waits 5000 to 15000 ms; for example, a random value of 0.5 gives 5000 + 10000 * 0.5 =
          // 10000 ms. stop() interrupts this sleep, the catch below handles the
          // InterruptedException, and the loop condition then ends the thread.
          Thread.sleep(MIN_SLEEP + (long) ((MAX_SLEEP - MIN_SLEEP) * Math.random()));
          if (isStopped()) {
            return;
          }

          if (io == null) {
            io = getIOStream();
          }
          DBUSController controller = io.connect();

          DBUSDeviceCode code = controller.getDeviceCode();
          deviceName = addr.toString();

          ioAddress = transferModel.addDevice(deviceName, addr);

          // The progress listener may be null
          handler = transferModel.getProgressListener(deviceName);

          if (handler != null) {
            handler.dbusProgressChanged(new DBUSProgressEvent(suppressedText));
          }

          // Supported only when the device code equals the model's code; flag 8 is cleared here,
          // and flag 16 is set otherwise before moving on to the next pass.
          if (isSupportedDevice(code)) {
            transferModel.clearFlag(deviceName, 8);
          } else {
            LOGGER.finer("Unsupported device " + code.getName());

            transferModel.setFlag(deviceName, 16);
            continue;
          }

          FlashFile file = transferModel.getNextFile(deviceName);

          if (file == null) {
            continue;
          }

          DeviceInformation info = null;

          // The flag is reset at the top of each pass and again after this block, so device
          // information is requested on every pass that has a file to send.
          if (!deviceInfoRetrieved) {
            deviceInfoRetrieved = true;
            LOGGER.finer("Requesting Device Information");

            info = controller.requestDeviceInformation();

            if (info instanceof BatteryInformation) {
              if (((BatteryInformation) info).getBatteryState() == BatteryState.BATTERY_LOW) {
                LOGGER.warning("Device batteries are low!");

                // With low batteries the file is not sent: flag 1 is set and the pass ends.
                // Otherwise flag 1 is cleared.
                transferModel.setFlag(deviceName, 1);
                continue;
              } else {
                transferModel.clearFlag(deviceName, 1);
              }
            }

            deviceInfoRetrieved = false;
          }

          if (ioAddress != null) {
            sendPortName(controller, ioAddress);
          }

          if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine(addr + ": Sending app " + file.getDeviceFileName() + " to address " + addr);
          }

          try {
            // The device file name selects the base-code transfer for exactly "basecode" and the
            // flash-app transfer for every other name.
            if ("basecode".equals(file.getDeviceFileName().toString())) {
              controller.sendBaseCode(file, handler);
            } else {
              controller.sendFlashApp(file, handler);
            }
          } catch (TIFlash.MemoryFullException mf) {
            // A full device memory sets flag 2 and skips markComplete, so the same file is offered
            // again on a later pass.
            transferModel.setFlag(deviceName, 2);
            continue;
          }

          transferModel.markComplete(deviceName, file);

          if (handler != null) {
            handler.dbusProgressChanged(new DBUSProgressEvent(searchingText));
          }

          handler = null;

          // If we're done transferring, send the closing keys
          if (transferModel.getNextFile(deviceName) == null) {
            controller.sendKeys(DONE_KEYS);
          }
        } catch (Exception e) {
          e.printStackTrace();

          if (handler != null) {
            handler.dbusProgressChanged(new DBUSProgressEvent(searchingText));
          }

          // Flag 8 is set only when the failure came after the device name was known in this pass.
          if (deviceName != null) {
            transferModel.setFlag(deviceName, 8);
          }

          LOGGER.info(addr + "Error during app transfer: " + e.getMessage());
          if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, addr + "Error during app transfer", e);
          }
        } finally {
          if (sock != null) {
            try {
              DBUSUtils.setSocketCooked(sock, addr);
            } catch (Exception e) {
              LOGGER.log(Level.FINE, addr + ": Error while returning socket to cooked mode", e);
            }
            try {
              sock.close();
            } catch (Exception e) {
              LOGGER.log(Level.FINE, addr + ": Error while closing socket", e);
            }
            sock = null;
            io = null;
          }
        }
      }
    }

    /**
     * Opens a socket named after the address and switches it to raw mode. Reads then time out
     * after SOCKET_TIMEOUT ms. The socket is kept in sock so the finally block in run and stop()
     * can close it.
     */
    private DBUSPacketIOStream getIOStream() throws SocketException {
      sock = new NavstackSocket("AppTx_" + addr, 0);

      DBUSUtils.setSocketRaw(sock, addr);

      NavstackRawInputStream in = new NavstackRawInputStream(sock, addr, SOCKET_TIMEOUT);
      NavstackRawOutputStream out = new NavstackRawOutputStream(sock, addr);
      return new DBUSPacketIOStream(addr.toString(), in, out);
    }

    /**
     * Builds 2 + length key codes: two 9s, then each upper-cased character looked up in the key
     * map and masked to 0..255. A character with no mapping leaves 0 in its slot.
     */
    void sendPortName(DBUSController controller, String portName) throws IOException {
      int keys[] = new int[2 + portName.length()];
      keys[0] = 9;
      keys[1] = 9;
      portName = portName.toUpperCase();

      for (int i = 0; i < portName.length(); i++) {
        char c = portName.charAt(i);

        Byte b = Ti83PlusKeyCode.MAP.get("" + c);
        if (b != null) {
          keys[i + 2] = b & 0xff;
        }
      }

      controller.sendKeys(keys);
    }

    boolean isSupportedDevice(DBUSDeviceCode deviceCode) {
      boolean ret = false;
      if (deviceCode.equals(transferModel.getDeviceCode())) {
        ret = true;
      }

      return ret;
    }

    /**
     * Major is rev >>> 8 and minor is the low nibble. For example, rev 0x1602 gives major 22 and
     * minor 2, so "02.22". For 73 devices both parts are read as BCD: rev 0x8001 gives major 0x80,
     * which becomes 80, so "01.80". The thresholds are then compared as strings.
     */
    boolean isCompatibleOS(DeviceInformation info) {
      DecimalFormat formatter = new DecimalFormat("00");
      int rev = info.getBaseCodeRevision();
      int major = (rev >>> 8), minor = rev & 0x000f;

      if (info instanceof Ti73DeviceInformation) {
        major = (major >> 4) * 10 + (major & 0x0f);
        minor = (minor >> 4) * 10 + (minor & 0x0f);
      }

      String osVersion = formatter.format(minor) + "." + major;
      HardwareRevision hwRev = info.getHardwareRevision();

      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.fine("OS Version = " + osVersion + " HW Rev = " + hwRev + " raw=0x" +
         Integer.toHexString(rev));
      }

      if (Ti83PlusConstants.UNIT_CODE.equals(info.getDeviceCode())) {
        // The 83 Plus is told apart from other family members by its hardware revision

        if (Ti83PlusConstants.HW_TI83PLUS == hwRev ||
         Ti83PlusConstants.HW_TI83PLUS_SILVER == hwRev) {
          if (osVersion.compareTo(MIN_83PLUS_OS) >= 0) {
            return true;
          }
          LOGGER.info("TI-83 Plus OS is incompatible");
        } else {
          // This is not an 83 Plus. Use the 84 Plus minimum OS compatibility

          if (osVersion.compareTo(MIN_84PLUS_OS) >= 0) {
            return true;
          }
          LOGGER.info("TI-84Plus (or TI-83 Plus Family) OS is incompatible");
        }
      } else if (Ti73Constants.UNIT_CODE.equals(info.getDeviceCode())) {
        if (osVersion.compareTo(MIN_73_OS) >= 0) {
          return true;
        }
      }

      return false;
    }

    /**
     * Decodes the bytes before the first zero, or all bytes if there is no zero, with the platform
     * default charset. A leading zero gives an empty string.
     */
    String parseIOAddress(byte[] data) {
      int i;
      for (i = 0; i < data.length && data[i] != 0; i++) {
        // Find the length of the string up to the first 0 byte
      }

      return new String(data, 0, i);
    }
  }

  public static void addWorker(NavstackAddress address, TransferModel transferModel) {
    // Starts a thread only when not stopped and no runner exists for the address; both refusals
    // log the same warning.
    if (!stopped && !workers.containsKey(address)) {
      Runner r = new Runner(address, transferModel);

      workers.put(address, r);
      Thread t = new Thread(r, "AppTx_" + address);

      r.setThread(t);
      t.start();
    } else {
      LOGGER.warning("Attempted to create a duplicate worker for " + address);
    }
  }

  public static void start() {
    stopped = false;
  }

  public static boolean isStopped() {
    return stopped;
  }

  public static void stop() {
    stopped = true;

    // Hashtable does not allow null values, so r is never null. The loop really ends when next()
    // throws NoSuchElementException on an empty map, and the catch then breaks. Each runner's
    // socket is closed at once and its thread is interrupted. The threads are not waited for.
    for (; ; ) {
      try {
        Runner r = workers.values().iterator().next();

        if (r != null) {
          workers.remove(r.addr);
        } else {
          break;
        }

        NavstackSocket s = r.sock;
        if (s != null) {
          new RawSocketCloser(s, r.addr).run();
        }

        r.thread.interrupt();
      } catch (Exception nse) {
        if (workers.isEmpty()) {
          break;
        }
      }
    }
  }

  /**
   * Appends the product of the current time and a random double to the prefix, so the suffix is
   * the double's decimal text.
   */
  static final synchronized String generateIOAddress() {
    return IOADDRESS_PREFIX +
     (System.currentTimeMillis() * Math.random());
  }
}
