package com.ti.eps.nav.host.service.sync;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.InvalidDeviceFileExtensionException;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.calc.z80.assessment.Z80AssessmentFile;
import com.ti.eps.calc.z80.assessment.Z80AssessmentFileAnswer;
import com.ti.eps.calc.z80.assessment.Z80AssessmentFileReader;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.service.SyncWorker;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A variable collector that is called to handle a received variable.  The collector will determine what to do with
 * the incoming variable (ie; is it in response to anything?) and then take appropriate action.
 */
public class VarCollector {
    private static final Logger log = Logger.getLogger("service.sync.varCollector");

    private final SyncWorker worker;
    private final QueueProcessor queueProc;
    private Person person;
    private DeviceFile tiData;
    private ByteArrayOutputStream buffer;
    private File outputDir;
    private File outputFile;
    private boolean broadcast;

    /**
     * Create a variable colletor using the worker which spawned the collector and the queue processor for processing
     * any collected variables.
     * @param worker the worker that spawned the collector.
     * @param queueProc the <code>QueueProcessor</code> for processing the queue.
     * @param outputDir the directory to write the collected variable to.
     * @param broadcast true if variable should be broadcasted to everyone.
     */
    public VarCollector(SyncWorker worker, QueueProcessor queueProc, File outputDir, boolean broadcast) {
        // queueProc may be null; null means the transfer was unprompted, and several branches
        // below choose the output location and follow-up action from that.
        this.worker = worker;
        this.queueProc = queueProc;

        this.outputDir = outputDir;
        this.broadcast = broadcast;
    }

    /**
     * Process and incoming sync packet.
     * @param message the message to process.
     * @throws java.net.SocketException thrown in case of a socket error.
     * @throws com.ti.eps.calc.dbus.InvalidDeviceFileExtensionException
     * @throws java.io.IOException thrown in case of an IO error.
     */
    public void process(SyncMessage message) throws SocketException, InvalidDeviceFileExtensionException, IOException {
        // Only the three messages of an incoming transfer are accepted; anything else means the
        // worker and collector are out of step.
        if (!(message instanceof RqstToSendVarMessage) && !(message instanceof DataMessage)
                && !(message instanceof ErrorMessage)) {
            throw new IllegalStateException("got unexpected message: " + message);
        }

        if (message instanceof RqstToSendVarMessage) {
            // handle the initial RqstToSendVarMessage
            processRqstToSendVar((RqstToSendVarMessage)message);
        }
        else if (message instanceof DataMessage) {
            // we're in the middle of a file transfer
            processData((DataMessage)message);
        }
        else {
            // abort the variable collection
            processError((ErrorMessage)message);
        }
    }

    /**
     * Called to process a Sync error message.  If the error code is 2, the variable will be removed from the queue
     * and the worker will be reset to idle.  If not, then the worker is just reset to initialized.
     * @param message the <code>ErrorMessage</code> received.
     */
    private void processError(ErrorMessage message) {
        // Code 2 drops the queue item with status 3 and ends the exchange; any other code returns
        // the worker to INIT so the transfer can be tried again.
        if (message.getCode() == 2) {
            if (queueProc != null) {
                queueProc.queue.remove(queueProc.item, 3);
            }
            worker.setState(SyncWorker.State.IDLE);
        }
        else {
            worker.setState(SyncWorker.State.INIT);
        }
    }

    /**
     * Process the initial <code>RqstToSendVarMessage</code>.  Setup the collector for the incoming collected data and
     * then respond with a ready for data message to the remote device.
     * @param message the <code>RqstToSendVarMessage</code> received.
     * @throws java.net.SocketException thrown in case of a socket error.
     * @throws com.ti.eps.calc.dbus.InvalidDeviceFileExtensionException thrown in case the file extension is invalid.
     */
    private void processRqstToSendVar(RqstToSendVarMessage message)
            throws SocketException, InvalidDeviceFileExtensionException {

        // If the session check fails, no state is set up, so a following DataMessage would find
        // buffer null.
        if (!worker.verifySession()) {
            return;
        }

        // this is a new file transfer; parse the incoming data
        tiData = message.createDeviceFile();

        // fix the broken names for window and zoom
        if ("Window Range".equals(tiData.getDataType().getName())) {
            // These three types get fixed token names so the saved file has a usable name, not the
            // device-supplied one.
            tiData.setName(TiCalc.newTokenString(tiData.getDeviceCode(), "WINDOW"));
        }
        else if ("User Zoom Window".equals(tiData.getDataType().getName())) {
            tiData.setName(TiCalc.newTokenString(tiData.getDeviceCode(), "USRZOOM"));
        }
        else if ("Table Setup".equals(tiData.getDataType().getName())) {
            tiData.setName(TiCalc.newTokenString(tiData.getDeviceCode(), "TBLSET"));
        }

        // grab the user session of the sending device
        UserSession us = ClassSession.getCurrent().findUserSessionByAddress(worker.getClientAddress());

        // setup the output file
        String tiVarName = tiData.getName().toAscii();
        String tiNonVarExtn = tiData.getDataType().getExtension();

        person = FileUtils.getPerson(us);
        // For an unprompted transfer the name is built from the student's name and the variable;
        // for a queued request outputDir is already the target file.
        if (queueProc == null) {
            outputFile = FileUtils.generateFilename(person.getFirstName(),
                    person.getLastName(), tiVarName, tiNonVarExtn, outputDir.getPath());
        }
        else {
            outputFile = outputDir;
        }

        log(Level.FINEST, "will write incoming data to: " + outputFile);
        // The initial capacity is the expected size, so a complete transfer fills the buffer
        // without growing it.
        buffer = new ByteArrayOutputStream(tiData.getDatablockSize());

        // send acknowledgment to the device
        worker.sendMessage(new RdyForDataMessage());
    }

    /**
     * Called to process a <code>SyncMessage</code> which contains tranmission data.  Will continue to receive data
     * until the entire file has been sent.
     * @param message the message containing data.
     * @throws java.io.IOException thrown in case of an IO error.
     * @throws com.ti.eps.calc.dbus.InvalidDeviceFileExtensionException
     */
    private void processData(DataMessage message) throws IOException, InvalidDeviceFileExtensionException {
        // a presetup variable transfer is in progress; accumulate the incoming contents
        buffer.write(message.getData());

        // Completion is detected only by an exact size match; data that overshoots the expected
        // size never finishes the transfer.
        if (buffer.size() == tiData.getDatablockSize()) {
            // we've received all data

            // write the file
            checkOutputFile();
            try {
                tiData.setDatablock(buffer.toByteArray());
                tiData.saveAs(outputFile);
            }
            catch (final IOException ex) {
                ErrorUtils.showErrorAndProceed("error.collect.io", ex.getMessage(), ex);

                if (queueProc != null) {
                    worker.stopQueue();
                }

                log(Level.WARNING, "Can't write collected file", ex);

                return;
            }
            finally {
                // The buffer is dropped whether the save succeeds or fails, so a later DataMessage
                // without a new request fails.
                buffer = null;
            }

            // test for AppVar and potential assessment
            if (tiData.getDataType().equals(Ti73Constants.DATA_TYPE_APPVAR)) {
                log.log(Level.FINE, "Collected a TI-73 appvar: " + outputFile.getName());
                byte[] varData = tiData.getDatablock();
                ByteArrayInputStream bais = new ByteArrayInputStream(varData);
                Z80AssessmentFile z80AssessmentFile = null;

                boolean isAssessment = false;

                // try and create a ti73 assessment file
                try {
                    // The appvar counts as an assessment only if the reader parses it without an
                    // IOException; a failure just skips the conversion.
                    z80AssessmentFile = Z80AssessmentFileReader.readFile(bais);
                    isAssessment = true;
                    log.log(Level.FINE, "Successfully loaded TI-73 appvar "
                            + outputFile.getName() + " as an assessment file.");
                }
                catch (IOException ioe) {
                    isAssessment = false;
                    log.log(Level.FINE, "Could not load TI-73 appvar "
                            + outputFile.getName() + " as an assessment file. Skipping conversion.");
                }

                if (isAssessment && z80AssessmentFile.isAnswer()) {
                    log.log(Level.FINE, "TI-73 assessment file appvar "
                            + outputFile.getName() + " is an answer file. Converting to 83+ appvar.");
                    // this is a ti73 assessment answer file; convert it for 83+ compat.
                    // first, build the name of the converted file
                    String tiAppVarFilename = outputFile.getName();
                    String tiAppVarFileExtObj = "." + Ti83PlusConstants.DATA_TYPE_APPVAR.getExtension();
                    String filename = "";

                    // With extInx > 0 the last extension is replaced, e.g. "quiz.73v" becomes
                    // "quiz" plus the 83+ appvar extension; a leading-dot name such as ".x" gets
                    // the extension appended instead.
                    int extInx = tiAppVarFilename.lastIndexOf('.');
                    if (extInx > 0) {
                        filename = tiAppVarFilename.substring(0, extInx) + tiAppVarFileExtObj;
                    }
                    else {
                        filename = tiAppVarFilename + tiAppVarFileExtObj;
                    }

                    File fileobj = new File(outputFile.getParent(), filename);
                    log.log(Level.FINE, "Converting answer appvar from "
                            + outputFile.getName() + " to " + filename);
                    AnswerVarConverter.convertFile73To83(
                            (Z80AssessmentFileAnswer)z80AssessmentFile,
                            tiData.getName().toBytes(), fileobj);

                    // now point the queue item at the converted file.
                    if (queueProc != null) {
                        // The queue item now refers to the converted copy; the original 73 file
                        // remains on disk.
                        queueProc.getItem().setHostFile(fileobj);
                    }
                }
            }

            // The three outcomes are exclusive: finish a teacher request, rebroadcast to the
            // class, or record and announce an unsolicited file.
            if (queueProc != null) {
                // we were responding to a request from the teacher
                queueProc.queue.remove(queueProc.item);
            }
            else if (broadcast) {
                ClassSession.getCurrent().getQueueManager()
                        .addToQueue(new File[]{outputFile}, true);
            }
            else {
                // we have an unprompted transmission from the student; add an entry to the history model
                Application.getInstance().getHostModelManager()
                        .getClassQueueHistoryModel().incrementUnsolicited(
                        person.getNickName(), outputFile.getAbsolutePath());

                // tell the user what just happened
                GuiUtils.showPopup(person.getNickName() + " " + MessageUtils.lookupMessage("varCollector.setYou")
                        + " " + tiData.getName().toHtml()
                        + " " + MessageUtils.lookupMessage("varCollector.unprompted") + "!");
            }

            // set the state
            worker.setState(SyncWorker.State.IDLE);
        }
    }

    /**
     * Determines whether or not the file can be written to.
     * @param f the <code>File</code> to check whether or not we can write.
     * @return true if the file is writeable, false otherwise.
     */
    private boolean canWrite(File f) {
        // For a file that does not exist yet, writability is tested by creating and then deleting
        // it; a creation failure leaves the result false.
        boolean canWrite = false;

        if (!f.exists()) {
            try {
                f.createNewFile();
                canWrite = f.canWrite();

                // clean up
                f.delete();
            }
            catch (IOException e) {
            }
        }
        else {
            canWrite = f.canWrite();
        }

        return canWrite;
    }

    /**
     * Verifies that the collector is allowed to write to the file.  If not, the file will be redirected.
     */
    private void checkOutputFile() {
        if (canWrite(outputFile)) {
            // Even a writable path is made unique so an existing file is not overwritten.
            outputFile = FileUtils.generateUniqueFilename(outputFile);
            return;
        }
        else {
            // couldn't save to the designated location, probably because it no longer exists
            ClassQueueHistoryElement el = null;
            File studentFile = null;
            File finalOutputFile = null;

            // first, try to save the file to the same directory it originated from (if this is a response)
            if (queueProc != null) {
                // Assumes the queue element is still in the history model; el is dereferenced
                // right away.
                el = Application.getInstance().getHostModelManager()
                        .getClassQueueHistoryModel().findByElementId(queueProc.item.getQueueElementId());

                studentFile = new File(el.getPathFilename());
                outputFile = new File(studentFile.getParentFile(), outputFile.getName());
            }

            if (!canWrite(outputFile)) {
                File unsolicitedDir = Application.getInstance().getPropertyManager()
                        .getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod());
                if (!unsolicitedDir.isDirectory()) {
                    unsolicitedDir.mkdirs();
                }
                outputFile = new File(unsolicitedDir, outputFile.getName());

                if (!canWrite(outputFile)) {
                    PropertyManager mgr = Application.getInstance().getPropertyManager();

                    // if there's a problem with the directory, have the eps set a new directory
                    mgr.setUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod(), null);
                    unsolicitedDir = mgr.getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod());
                    // The user is warned only when the fallback differs from the directory just
                    // found unwritable.
                    if (!unsolicitedDir.equals(outputFile.getParentFile())) {
                        ErrorUtils.showWarningAndProceed("warning.collect.unprompted.directory",
                                unsolicitedDir.getAbsolutePath());
                    }

                    // now update the queue history with the location the file was actually saved
                    List<ClassQueueHistoryElement> histList =
                            Application.getInstance().getHostModelManager()
                                    .getClassQueueHistoryModel().getQueueHistory();
                    if (histList != null && histList.size() > 0) {
                        // Only the first history entry is updated, and it gets the directory path,
                        // not a full file name.
                        ClassQueueHistoryElement unsolicitedHistElement = histList.get(0);
                        unsolicitedHistElement.setPathFilename(unsolicitedDir.getAbsolutePath());
                    }

                    // make the directory
                    if (!unsolicitedDir.isDirectory()) {
                        unsolicitedDir.mkdirs();
                    }
                    outputFile = new File(unsolicitedDir, outputFile.getName());
                }

                // If even the fallback is not writable, outputFile stays unchanged and saveAs will
                // fail in processData, which reports the error.
                if (canWrite(outputFile)) {
                    outputFile = FileUtils.generateUniqueFilename(outputFile);

                    // update the path filename in the history element
                    if ((el != null) && (queueProc != null)) {
                        // The history entry keeps the student's original file name but points at
                        // the new directory.
                        finalOutputFile = new File(outputFile.getParentFile(), studentFile.getName());
                        el.setPathFilename(finalOutputFile.getAbsolutePath());
                    }

                    GuiUtils.showPopup(MessageUtils.formatMessage("warning.collect.directory",
                            outputFile.getParentFile().getAbsolutePath()));
                }
            }
            else {
                outputFile = FileUtils.generateUniqueFilename(outputFile);
            }
        }
    }

    /**
     * Logs a message if logging is enabled.
     *
     * @param level The level of the message.
     * @param msg The message.
     */
    private void log(Level level, String msg) {
        log(level, msg, null);
    }

    /**
     * Logs a message if logging is enabled.
     *
     * @param level The level of the message.
     * @param msg The message.
     * @param t An associated <code>Throwable</code> (can be <code>null</code>).
     */
    private void log(Level level, String msg, Throwable t) {
        if (log.isLoggable(level)) {
            // The client address prefix tells the log lines of concurrent workers apart.
            log.log(level, "[" + worker.getClientAddress() + "] " + msg, t);
        }
    }
}
