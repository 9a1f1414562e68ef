/*
 * Builds the Swing actions of the app transfer tool, each bound to the shared Gui, whose model and
 * window they read and change. LoadAction restores the Model from an XML file in the host data
 * directory, or builds a default one from the setup directory, and SaveAction writes it back;
 * ExitAction saves before shutting the gui down. The add, remove and toggle-delete actions edit
 * the model's item list from a file chooser or the current selection. TransferAction sorts the
 * selected flash files and hands them to OSTransferWorker once per assigned network address, while
 * SendOSAction stops the network, runs one Send transaction for a chosen OS file, then restarts
 * the network.
 */
package com.ti.eps.nav.apptool;

import com.learningsoft.navstack.NavhostUtils;
import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackSocket;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.calc.ti83Plus.Ti83PlusDBUSController;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.BaseAbstractAction;
import com.ti.eps.nav.host.gui.actions.LaunchHelpAction;
import com.ti.eps.nav.host.gui.dialogs.AboutDialog;
import com.ti.eps.nav.host.gui.dialogs.NavOptionPane;
import com.ti.eps.nav.host.util.PlatformManagement;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Container for actions used in app transfer tool
 */
public class Actions implements Model.ModelListener
{

	/**
	 * Each extension is the data type's extension lowercased with a leading dot, and file names
	 * are lowercased before matching, so case is ignored.
	 */
	private static final String APP_83PLUS_EXT = "." + Ti83PlusConstants.DATA_TYPE_FLASHAPP.getExtension().toLowerCase();

	private static final String APP_73_EXT = "." + Ti73Constants.DATA_TYPE_FLASHAPP.getExtension().toLowerCase();

	private static final String OSEXT_83P = "." + Ti83PlusConstants.DATA_TYPE_BASE_CODE.getExtension().toLowerCase();

	private static final String OSEXT_73 = "." + Ti73Constants.DATA_TYPE_BASE_CODE.getExtension().toLowerCase();

	/**
	 * Name of the persisted model inside the host data directory; LoadAction and SaveAction both
	 * resolve it against checkDataDirectory().
	 */
	private static final String DATA_FILE = "AppTransfer.xml";

	/**
	 * Shared filter instances, so AddAppAction can pick the same object as the chooser's active
	 * filter with setFileFilter.
	 */
	private static final FileFilter FILTER_83P = new FileFilter83P();

	private static final FileFilter FILTER_73 = new FileFilter73();

	/**
	 * The ids become message keys under "apptool.action."; being an inner class, every action
	 * reaches Actions.this.gui.
	 */
	private abstract class GuiAction extends BaseAbstractAction
	{

		Logger logger = Logger.getLogger(this.getClass().getName());

		private GuiAction(String id)
		{
			super("apptool.action." + id);
		}

		/**
		 * Final, so every action logs at FINE and then delegates to act; subclasses override only
		 * act.
		 */
		@Override
		public final void actionPerformed(ActionEvent e)
		{
			this.logger.fine("actionPerformed");
			act(e);
		}

		abstract void act(ActionEvent e);
	}

	private class ExitAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		private ExitAction()
		{
			super("exit");
		}

		/**
		 * Saving runs first because SaveAction reads the window's bounds and extended state from
		 * the gui before it shuts down.
		 */
		@Override
		final void act(ActionEvent e)
		{
			saveAction.actionPerformed(e);
			Actions.this.gui.shutdown();
		}
	}

	private class AddAppAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		private AddAppAction()
		{
			super("add-app");
		}

		/**
		 * A fresh chooser is built on each use; it starts in the model's last add directory, or in
		 * the chooser's default directory when none is stored or the stored path is not an
		 * existing directory.
		 */
		private final JFileChooser getChooser()
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setApproveButtonText(MessageUtils.lookupMessage("apptool.action.add-app.approve.text"));
			chooser.setDialogTitle(MessageUtils.lookupMessage("apptool.action.add-app.text"));

			// file filter
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(true);
			chooser.addChoosableFileFilter(FILTER_83P);
			chooser.addChoosableFileFilter(FILTER_73);
			chooser.setCurrentDirectory(null);
			String dir = Actions.this.gui.getModel().getAddFilesDirectory();
			if (dir != null)
			{
				File file = new File(dir);
				if ((file.exists()) && (file.isDirectory()))
				{
					chooser.setCurrentDirectory(file);
				}
			}
			return chooser;
		}

		@Override
		final void act(ActionEvent e)
		{

			// The 83P filter is the default; only a model whose device code is UNIT_73 gets the 73
			// filter.
			FileFilter f = FILTER_83P;

			Model model = Actions.this.gui.getModel();

			if (model.getDeviceCode().equals(DBUSDeviceCode.UNIT_73))
			{
				f = FILTER_73;
			}

			JFileChooser chooser = getChooser();
			chooser.setFileFilter(f);

			if (chooser.showOpenDialog(Actions.this.gui.getWindow()) == JFileChooser.APPROVE_OPTION)
			{
				boolean noDuplicates = true;
				File[] files = chooser.getSelectedFiles();
				for (int i = 0; i < files.length; i++)
				{
					// Only the first file's parent directory is remembered, since a single chooser
					// selection comes from one directory.
					if (i == 0)
					{
						Actions.this.gui.getModel().setAddFilesDirectory(files[0].getParent());
					}
					// The &= keeps false once any addItem call returns false, so the duplicate
					// warning is shown once, after all files have been added.
					noDuplicates &= model.addItem(files[i].getAbsolutePath(), true);
				}

				if (!noDuplicates)
				{

					NavOptionPane.showOptionDialog(Actions.this.gui.getWindow(), "DupFilesWarning",
							JOptionPane.DEFAULT_OPTION);
				}
			}

		}
	}

	private class RemoveSelectedAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		private RemoveSelectedAction()
		{
			super("remove-selected");
			setEnabled(false);
		}

		@Override
		final void act(ActionEvent e)
		{
			Model model = Actions.this.gui.getModel();
			// The selection holds Item objects, and each one is removed from the model by its host
			// file path.
			List itemsToRemove = Actions.this.gui.getSelection();
			for (int i = 0; i < itemsToRemove.size(); i++)
			{
				Item item = (Item) itemsToRemove.get(i);
				model.removeItem(item.getHostFile());
			}
		}
	}

	private class LoadAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		private LoadAction()
		{
			super("load");
		}

		@Override
		final void act(ActionEvent e)
		{
			// The model stays null after any open or decode failure, which sends control into the
			// default-model branch below.
			Model model = null;
			InputStream stream = null;
			// The screen bounds are used both to centre a default window and to clamp restored
			// bounds.
			Rectangle workArea = Actions.this.gui.getWindow().getGraphicsConfiguration().getBounds();

			// open the file
			try
			{
				File dataDir = com.ti.eps.nav.host.Application.checkDataDirectory();
				File dataFile = new File(dataDir, DATA_FILE);
				stream = new FileInputStream(dataFile);
			}
			catch (FileNotFoundException e1)
			{
				System.out.println("Cannot open data file");
			}
			if (stream != null)
			{
				try
				{
					// Any exception while decoding resets the model to null, so a broken data file
					// is replaced by a default model rather than stopping the load.
					XMLDecoder decoder = new XMLDecoder(stream);
					model = (Model) decoder.readObject();
					stream.close();
				}
				catch (Exception e2)
				{
					System.out.println("Error while loading data file" + e2);
					model = null;
				}
			}

			// if no data file exists or there was a problem reading the data
			// file
			if (model == null)
			{

				// The default window is 400x400 and centred; on a 1024x768 screen at (0,0) the
				// centre is (512,384), giving bounds (312,184,400,400).
				model = new Model();
				// position gui at center of screen
				model.setWindowBounds(new Rectangle((int) workArea.getCenterX() - 200, (int) workArea.getCenterY() - 200,
						400, 400));

				// populate with files found in the setup directory
				File[] appFiles = new File(PlatformManagement.getSetupDir()).listFiles(new FilenameFilter()
				{

					public boolean accept(File dir, String name)
					{
						// Accepts 83+ app, 73 app and 73 OS extensions, in any case, and drops
						// names containing "_fr." or "_sp.".
						name = name.toLowerCase();
						return (name.endsWith(APP_83PLUS_EXT) || name.endsWith(APP_73_EXT) || name.endsWith(OSEXT_73))
								&& !name.contains("_fr.") && !name.contains("_sp.");
					}
				});
				// listFiles returns null if the setup directory is missing or unreadable: no files.
				for (int i = 0; appFiles != null && i < appFiles.length; i++)
				{
					try
					{
						// Canonical paths are stored; an IOException on one file is printed and
						// the remaining files are still added.
						model.addItem(appFiles[i].getCanonicalPath(), true);
					}
					catch (IOException e3)
					{
						e3.printStackTrace();
					}
				}
			}

			// hand the loaded model to the gui
			Actions.this.gui.setModel(model);

			// set window location and size
			Rectangle bounds = (Rectangle) model.getWindowBounds().clone();
			// Shrinks the window to fit the screen, then moves it on screen. Example: screen
			// (0,0,1024,768) and saved (900,-50,400,300): size stays, x becomes min(900, 624) =
			// 624 and y becomes max(-50, 0) = 0.
			bounds.width = Math.min(bounds.width, workArea.width);
			bounds.height = Math.min(bounds.height, workArea.height);
			bounds.x = Math.max(bounds.x, workArea.x);
			bounds.y = Math.max(bounds.y, workArea.y);
			bounds.x = Math.min(bounds.x, workArea.x + workArea.width - bounds.width);
			bounds.y = Math.min(bounds.y, workArea.y + workArea.height - bounds.height);
			Window window = Actions.this.gui.getWindow();
			window.setBounds(bounds);

			// Only a Frame has an extended state, so a maximized frame is restored maximized.
			if (window instanceof Frame)
			{
				((Frame) window).setExtendedState(model.getWindowState());
			}
		}
	}

	private class SaveAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		private SaveAction()
		{
			super("save");
		}

		@Override
		final void act(ActionEvent e)
		{
			// Copies the live window bounds and state into the model so the next LoadAction can
			// restore them.
			Model model = Actions.this.gui.getModel();
			Window window = Actions.this.gui.getWindow();
			model.setWindowBounds(window.getBounds());

			if (window instanceof Frame)
			{
				model.setWindowState(((Frame) window).getExtendedState());
			}

			BufferedOutputStream stream;

			try
			{
				File dataDir = com.ti.eps.nav.host.Application.checkDataDirectory();
				File dataFile = new File(dataDir, DATA_FILE);
				// Any old file is deleted and the new one is opened without append, so each save
				// writes the whole model afresh.
				if (dataFile.exists())
				{
					dataFile.delete();
				}
				stream = new BufferedOutputStream(new FileOutputStream(dataFile, false));
			}
			catch (FileNotFoundException e1)
			{
				this.logger.log(Level.SEVERE, "Cannot open data file", e1);
				return;
			}
			XMLEncoder encoder = new XMLEncoder(stream);
			// Encodes Model through its no-argument constructor and bean properties, the form
			// XMLDecoder reads back in LoadAction.
			encoder.setPersistenceDelegate(Model.class, new DefaultPersistenceDelegate());
			encoder.writeObject(model);
			// Closing the encoder finishes the XML document and flushes and closes the buffered
			// stream; until then the data may sit in the buffer.
			encoder.close();
		}
	}

	private class TransferAction extends GuiAction
	{
		public TransferAction()
		{
			super("transfer");
		}

		@Override
		void act(ActionEvent e)
		{
			// Collects only items that are selected and whose device code equals the model's
			// current device code.
			List flashFiles = new ArrayList();
			List items = Actions.this.gui.getModel().getItems();
			final Set deleteFiles = new HashSet();
			DBUSDeviceCode deviceCode = Actions.this.gui.getModel().getDeviceCode();
			boolean hasOSTransfers = false;
			for (int i = 0; i < items.size(); i++)
			{
				Item item = (Item) items.get(i);
				DBUSDeviceCode fileDevCode = item.getDeviceCode();
				if ((item.isSelected()) && (deviceCode.equals(fileDevCode)))
				{
					File file = new File(item.getHostFile());
					FlashFile flashFile = null;
					try
					{
						// A file that cannot be parsed is logged and skipped; the other files
						// still transfer.
						flashFile = new FlashFile(file);
					}
					catch (IOException e1)
					{
						this.logger.log(Level.WARNING, "Error while parsing app for transfer", e1);
					}

					if (flashFile != null)
					{
						flashFiles.add(flashFile);
						if ("Base Code".equals(flashFile.getDefaultDataType().getName()))
						{
							hasOSTransfers = true;
						}
						// Items whose action value is 1 are recorded in deleteFiles, which drives
						// both the sort order and the delete marks set on the TransferModel.
						if (item.getAction() == 1)
						{
							deleteFiles.add(flashFile);
						}
					}
				}
			}

			if (flashFiles.size() > 0)
			{
				FlashFile[] appArray = (FlashFile[]) flashFiles.toArray(new FlashFile[flashFiles.size()]);
				// Sort order: files whose data type is named "Base Code" first, then files in
				// deleteFiles, then more slots before fewer, then device file name. Example: two
				// plain apps with 3 and 5 slots sort as the 5-slot app, then the 3-slot app.
				Arrays.sort(appArray, new Comparator()
				{
					public int compare(Object obj1, Object obj2)
					{
						FlashFile ff1 = (FlashFile) obj1;
						FlashFile ff2 = (FlashFile) obj2;

						// base code is always first
						DBUSDataType dt1 = ff1.getDefaultDataType();
						DBUSDataType dt2 = ff2.getDefaultDataType();
						// The base-code check applies only when the two data types differ; two
						// base-code files fall through to the later rules.
						if (!dt1.equals(dt2))
						{
							if ("Base Code".equals(dt1.getName()))
							{
								return -1;
							}
							if ("Base Code".equals(dt2.getName()))
							{
								return 1;
							}
						}

						// files to delete come first
						if (deleteFiles.contains(ff1) != deleteFiles.contains(ff2))
						{
							return deleteFiles.contains(ff1) ? -1 : 1;
						}

						// install biggest files first
						int ff1Val = ff1.getNumSlots();
						int ff2Val = ff2.getNumSlots();
						if (ff1Val != ff2Val)
						{
							// Descending by slot count: ff1 with 5 slots and ff2 with 3 returns
							// -1, placing ff1 first.
							return ff2Val < ff1Val ? -1 : 1;
						}

						// order by file name
						String ff1Name = ff1.getDeviceFileName().toString();
						String ff2Name = ff2.getDeviceFileName().toString();

						return ff1Name.compareTo(ff2Name);
					}
				});

				// With no assigned addresses the user is warned and the method returns before any
				// worker is started.
				Set addresses = NavhostUtils.getAssignedAddresses();
				if (addresses.isEmpty())
				{
					this.logger.info("No available ports");
					String title = MessageUtils.lookupMessage("apptool.noPorts.title");
					String text = MessageUtils.lookupMessage("apptool.noPorts.text");
					JOptionPane.showMessageDialog(Actions.this.gui.getWindow(), text, title,
							JOptionPane.WARNING_MESSAGE);
					return;
				}

				this.logger.info("Starting App Transfer with " + addresses.size() + " port addresses.");

				if (hasOSTransfers)
				{
					String warnTitle = MessageUtils.lookupMessage("apptool.osWarning.title");
					String warnText = MessageUtils.lookupMessage("apptool.osWarning.text");
					int result = JOptionPane.showConfirmDialog(Actions.this.gui.getWindow(), warnText, warnTitle,
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					// 0 is JOptionPane.OK_OPTION, so Cancel or closing the dialog abandons the
					// transfer.
					if (result != 0)
					{
						return;
					}
				}

				// pause before starting the transfer
				System.gc();
				// A garbage collection and a two-second pause come before the transfer starts; an
				// interrupt is only printed and the transfer goes ahead.
				try
				{
					Thread.sleep(2000L);
				}
				catch (InterruptedException e2)
				{
					e2.printStackTrace();
				}
				// The throttle is reset and the worker system started before the TransferModel is
				// built and any worker is added to it.
				Ti83PlusDBUSController.resetThrottle();
				OSTransferWorker.start();
				final TransferModel transferModel = new TransferModel(appArray, deviceCode);
				// Delete marks are set on the TransferModel before the enumerator thread starts,
				// so each worker added afterwards already sees them.
				Iterator delIter = deleteFiles.iterator();
				while (delIter.hasNext())
				{
					FlashFile ff = (FlashFile) delIter.next();
					transferModel.setDelete(ff);
				}
				// Adds one worker per address on a separate thread and stops early once
				// OSTransferWorker reports it is stopped.
				Thread addrEnumerator = new Thread(new Runnable()
				{
					public void run()
					{
						Iterator iter = addresses.iterator();
						while (iter.hasNext())
						{
							if (OSTransferWorker.isStopped())
							{
								return;
							}
							NavstackAddress addr = (NavstackAddress) iter.next();
							TransferAction.this.logger.info("Found Address: " + addr);
							OSTransferWorker.addWorker(addr, transferModel);
						}
					}
				}, "AppTxAddressEnumerator");

				// The enumerator is started before the dialog is shown, so workers can be added
				// while the dialog is open.
				addrEnumerator.start();
				// on the tool's window, which from the host is modal, so the dialog's Stop stays usable
				new TransferDialog(Actions.this.gui.getWindow(), transferModel);
			}
			else
			{
				String msg = MessageUtils.lookupMessage("apptool.error.NothingToTransfer");
				JOptionPane.showMessageDialog(Actions.this.gui.getWindow(), msg);
			}
		}
	}

	private class ToggleDeleteAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		private ToggleDeleteAction()
		{
			super("toggle-delete");
			setEnabled(true); // always enabled
		}

		@Override
		final void act(ActionEvent e)
		{
			System.out.println("Entering ToggleDeleteAction");
			Model model = Actions.this.gui.getModel();
			List itemsToToggle = Actions.this.gui.getSelection();
			for (int i = 0; i < itemsToToggle.size(); i++)
			{
				Item item = (Item) itemsToToggle.get(i);
				model.toggleDelete(item.getHostFile());
			}

		}
	}

	private class SendOSAction extends GuiAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * One chooser is kept for the life of the action, so the chosen filter and directory carry
		 * over between uses.
		 */
		JFileChooser chooser = new JFileChooser();

		private SendOSAction()
		{
			super("sendos");
			this.chooser.setApproveButtonText(MessageUtils.lookupMessage("apptool.action.sendos.approve.text"));
			this.chooser.setDialogTitle(MessageUtils.lookupMessage("apptool.action.sendos.text"));
			this.chooser.setAcceptAllFileFilterUsed(true);
			this.chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			this.chooser.setMultiSelectionEnabled(false);
			this.chooser.addChoosableFileFilter(new FileFilter()
			{
				// Directories pass so the user can navigate; files must end in the lowercased 83+
				// OS extension.
				public boolean accept(File f)
				{
					if (f.isFile())
					{
						return f.getName().toLowerCase().endsWith(OSEXT_83P);
					}
					return true;
				}

				public String getDescription()
				{
					return MessageUtils.lookupMessage("apptool.action.sendos.fileFilter.83P.text") + " (*" + OSEXT_83P
							+ ")";
				}
			});
			this.chooser.addChoosableFileFilter(new FileFilter()
			{
				public boolean accept(File f)
				{
					if (f.isFile())
					{
						return f.getName().toLowerCase().endsWith(OSEXT_73);
					}
					return true;
				}

				public String getDescription()
				{
					return MessageUtils.lookupMessage("apptool.action.sendos.fileFilter.73.text") + " (*" + OSEXT_73
							+ ")";
				}
			});
		}

		final void act(ActionEvent e)
		{
			JFileChooser chooser = this.chooser;
			// Nothing happens unless the user approves a single file.
			if (chooser.showOpenDialog(Actions.this.gui.getWindow()) == JFileChooser.APPROVE_OPTION)
			{
				File xferFile = chooser.getSelectedFile();

				// build the TX xml here
				final StringBuffer b = new StringBuffer();
				// Builds a Transaction XML document that sends the chosen file, unconverted and
				// without sign-in.
				b.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
				b.append("<Transaction xmlns=\"http://education.ti.com/namespaces/2002/foundation\"");
				b.append(" SignInRequired=\"No\" Silent=\"Yes\">\r\n");
				b.append("<Send>\r\n");

				// "&" is escaped before the quote and "<", so the "&" inside the new "&quot;" and
				// "&lt;" entities is not escaped a second time.
				b.append("<File Convert=\"No\" LocalFileName=\"");
				// escape the path for use in an XML attribute
				b.append(xferFile.getAbsolutePath().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"));
				b.append("\"/>\r\n");

				b.append("</Send>\r\n");
				b.append("</Transaction>\r\n");

				final String transactionXmlStr = b.toString();

				// Shut down the network while the OS is sent
				final WaitDialog sendOsWaitDialog = new WaitDialog(getHostWindow(),
						MessageUtils.lookupMessage("apptool.action.sendos.waitDialog.title"),
						MessageUtils.lookupMessage("apptool.action.sendos.waitDialog.text"));
				// Stops the host services (when a host Application exists) and the socket layer,
				// waits a second, then runs the Send transaction; the finally block disposes the
				// wait dialog even if a step throws.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
						if (com.ti.eps.nav.host.Application.getInstance() != null)
						{
							com.ti.eps.nav.host.Application.getInstance().getServiceManager().shutdown();
						}
						NavstackSocket.shutdown();
						try
						{
							Thread.sleep(1000L);
						}
						catch (InterruptedException e)
						{
							SendOSAction.this.logger.warning("Navhost shutdown sleep interrupted");
						}
						SendOSAction.this.logger.info(transactionXmlStr);
						// create a new TX and execute it
						Transfer tx = new Transfer();
						tx.init();
						tx.startTransaction(transactionXmlStr);

						String txTextResults = tx.getStatusXML();
						SendOSAction.this.logger.info(txTextResults);
						}
						finally
						{
							sendOsWaitDialog.dispose();
						}
					}
				}).start();
				// The wait dialog is modal, so this call blocks until the worker thread disposes
				// it; the network restart below therefore begins only after the send ends.
				sendOsWaitDialog.setVisible(true);

				// Restart the network
				final WaitDialog networkWaitDialog = new WaitDialog(getHostWindow(),
						MessageUtils.lookupMessage("info.network.wait.title"),
						MessageUtils.lookupMessage("info.network.wait.text"));
				// Waits, reinitializes the socket layer, waits again, then starts and runs the
				// host service manager; a socket failure is shown to the user but the service
				// manager is still started.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							Thread.sleep(1000L);
						}
						catch (InterruptedException e)
						{
							SendOSAction.this.logger.info("Sleep interrupted");
						}
						try
						{
							NavstackSocket.initialize();
							try
							{
								Thread.sleep(1000L);
							}
							catch (InterruptedException e)
							{
								SendOSAction.this.logger.info("Sleep 2 interrupted");
							}
						}
						catch (SocketException e)
						{
							SendOSAction.this.logger.log(Level.WARNING, "cannot initialize network", e);
							ErrorUtils.showError("error.navstack.init", e);
						}
						try
						{ // start the network
							if (com.ti.eps.nav.host.Application.getInstance() != null)
							{
								com.ti.eps.nav.host.Application.getInstance().getServiceManager().startup();
								com.ti.eps.nav.host.Application.getInstance().getServiceManager().run();
							}
						}
						finally
						{
							networkWaitDialog.dispose();
						}
					}
				}).start();
				// Blocks in the same way until the restart thread disposes this dialog.
				networkWaitDialog.setVisible(true);
			}
		}
	}

	/**
	 * Directories are accepted for navigation; files must end in the lowercased 83+ app extension.
	 */
	private static class FileFilter83P extends FileFilter
	{
		@Override
		public boolean accept(File f)
		{
			if (f.isFile())
			{
				return f.getName().toLowerCase().endsWith(APP_83PLUS_EXT);
			}
			return true;
		}

		@Override
		public String getDescription()
		{
			return MessageUtils.lookupMessage("apptool.action.add-app.fileFilter.text") + " (*" + APP_83PLUS_EXT + ")";
		}
	}

	/**
	 * Accepts both 73 apps and 73 OS files, and shows both extensions in its description.
	 */
	private static class FileFilter73 extends FileFilter
	{
		@Override
		public boolean accept(File f)
		{
			if (f.isFile())
			{
				String name = f.getName().toLowerCase();
				return name.endsWith(APP_73_EXT) || name.endsWith(OSEXT_73);
			}
			return true;
		}

		@Override
		public String getDescription()
		{
			return MessageUtils.lookupMessage("apptool.action.add-app.fileFilter73.text") + " (*" + APP_73_EXT + ";*"
					+ OSEXT_73 + ")";
		}
	}

	/**
	 * AboutAction
	 * 
	 */
	private class AboutAction extends GuiAction
	{

		private static final long serialVersionUID = 1L;

		/**
		 * Creates AboutAction
		 */
		private AboutAction()
		{
			super("about");
		}

		/**
		 * @see Actions.GuiAction#act(java.awt.event.ActionEvent)
		 */
		@Override
		final void act(ActionEvent e)
		{
			AboutDialog dlg = null;
			Window window = Actions.this.gui.getWindow();
			// AboutDialog takes a JDialog or JFrame owner; for any other window type no dialog is
			// shown.
			if (window instanceof JDialog)
			{
				dlg = new AboutDialog((JDialog) window, "apptool.");
			}
			else if (window instanceof JFrame)
			{
				dlg = new AboutDialog((JFrame) window, "apptool.");
			}

			if (dlg != null)
			{
				dlg.setVisible(true);
			}
		}
	}

	/** exitAction */
	public final Action exitAction;

	/** transferAction */
	public final Action transferAction;

	/** addAppAction */
	public final Action addAppAction;

	/** removeSelectedAction */
	public final Action removeSelectedAction;

	/** loadAction */
	public final Action loadAction;

	/** saveAction */
	public final Action saveAction;

	/** helpAction */
	public final Action helpAction;

	/** aboutAction */
	public final Action aboutAction;

	/** sendOSAction */
	public final Action sendOSAction;

	/** toggleDeleteAction */
	public final Action toggleDeleteAction;

	/**
	 * The owning gui
	 */
	private Gui gui;

	/**
	 * constructor
	 * 
	 * @param gui
	 * 
	 */
	public Actions(Gui gui)
	{
		this.gui = gui;
		// ExitAction uses saveAction only when it runs, so creating it before saveAction is safe.
		this.exitAction = new ExitAction();
		this.transferAction = new TransferAction();
		this.addAppAction = new AddAppAction();
		this.removeSelectedAction = new RemoveSelectedAction();
		this.loadAction = new LoadAction();
		this.saveAction = new SaveAction();
		// Help comes from the host's shared LaunchHelpAction, keyed to this tool's help topic.
		this.helpAction = new LaunchHelpAction(
				"action.LaunchHelp.appTransfer");
		this.aboutAction = new AboutAction();
		this.sendOSAction = new SendOSAction();
		this.toggleDeleteAction = new ToggleDeleteAction();
	}

	/**
	 * @see com.ti.eps.nav.apptool.Model.ModelListener#itemAdded(com.ti.eps.nav.apptool
	 *      .Model.ModelEvent)
	 */
	public void itemAdded(Model.ModelEvent e)
	{
		// nop

	}

	/**
	 * @see com.ti.eps.nav.apptool.Model.ModelListener#itemRemoved(com.ti.eps.nav.apptool
	 *      .Model.ModelEvent)
	 */
	public void itemRemoved(Model.ModelEvent e)
	{
		// nop

	}

	/**
	 * 
	 * @see com.ti.eps.nav.apptool.Model.ModelListener#itemChanged(com.ti.eps.nav.apptool
	 *      .Model.ModelEvent)
	 */
	public void itemChanged(Model.ModelEvent e)
	{
		// nop

	}

	/**
	 * The host's main frame where the host runs, otherwise the tool's own window.
	 */
	private Window getHostWindow()
	{
		// The wait dialogs use this as their owner, so they sit on the host frame when the host is
		// running.
		com.ti.eps.nav.host.Application app = com.ti.eps.nav.host.Application.getInstance();
		return app != null ? app.getGui().getAppFrame() : this.gui.getWindow();
	}

	/**
	 * A simple wait dialog
	 * 
	 */
	private static class WaitDialog extends JDialog
	{
		/**
		 * Application-modal, so setVisible blocks the caller until another thread disposes the
		 * dialog.
		 */
		private WaitDialog(Window owner, String title, String msg)
		{
			// Modal on its owner, so setVisible blocks until another thread disposes it.
			super(owner, title, ModalityType.APPLICATION_MODAL);

			final JPanel panel = new JPanel();
			panel.add(new JLabel(msg));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			getContentPane().add(panel);
			// Packing sizes the dialog to its label plus the 10-pixel border before it is centred
			// on its owner.
			pack();

			setLocationRelativeTo(getOwner());
			// The close button is ignored, so only the worker thread's dispose ends the wait.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		}
	}

}
