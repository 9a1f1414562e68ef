/*
 * Records one queued action on an object for a list of recipients. It tracks each recipient's
 * state and a status string such as "2 of 5". An element starts active and moves to history, where
 * pending recipients become errors. write saves an element as one CSV row. fromRowString rebuilds
 * it from that row and restores the dates and recipient states that the constructor would
 * otherwise reset. Each instance takes the next id from a static counter.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.MessageUtils;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

public class ClassQueueHistoryElement {
	private static final Logger  LOG = Logger.getLogger("ClassQueueHistoryElement");
	
    /**
     * Action codes are written as the first CSV cell and parsed back as plain integers.
     */
    public static final int ACTION_SEND = 0;
    public static final int ACTION_COLLECT = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_ACTIVITY = 3;
    public static final int ACTION_AUTOLOGIN = 4;

    public static final int STATE_ACTIVE = 0;
    public static final int STATE_HISTORY = 1;

    /**
     * New recipients start at PENDING, and countComplete treats any other value as done.
     */
    public final static int USER_STATE_PENDING = 1;
    public final static int USER_STATE_COMPLETE = 2;
    public final static int USER_STATE_FAIL = 3;
    public final static int USER_STATE_ERROR = 4;

    /**
     * Builds the status text: 2 done out of 5 recipients gives "2 of 5".
     */
    private static final MessageFormat STATUS_FMT = new MessageFormat("{0} of {1}");
    private static final String STATUS_NA = "N/A";

    /**
     * This format is used for both date cells. It contains no commas, so a date survives
     * fromRowString splitting the row on commas.
     */
    private static SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

    /**
     * Each construction consumes one id, including elements rebuilt by fromRowString.
     */
    private static int nextElementId = 0;

    private int elementId = nextElementId++;
    private int action;

    private Object objectName;
    private Object displayName;

    private String status;
    private String pathFilename;

    // private list of userNames
    private List recipientList;
    /**
     * These states run parallel to recipientList: recipientStates[i] is the state of the i-th
     * recipient, so the two must keep the same length.
     */
    private int recipientStates[];

    // true if action was forced
    private boolean forced;

    // date added to queue
    private Date addedToQueue;

    // date moved to history
    private Date addedToHistory;

    private int state;

    /**
     * This constructor leaves forced false and the dates unset. If objectName is null,
     * replaceSubscripts throws and displayName stays null.
     */
    public ClassQueueHistoryElement(int action, Object objectName, String pathFilename,
            List recipientList, int state) {
        this.action = action;
        this.objectName = objectName;
        this.displayName = this.objectName;
        this.pathFilename = pathFilename;

        setRecipientList(recipientList);
        this.state = state;
        try {
            this.displayName = replaceSubscripts();
        } catch (Exception e) {
            // if fail, i don't care
        }
    }

    /**
     * fromRowString calls this constructor to pass the forced flag, then overwrites the recipient
     * states and both dates.
     */
    private ClassQueueHistoryElement(int action, Object objectName, String pathFilename,
            List recipientList, int state, boolean forced) {
        this.action = action;
        this.objectName = objectName;
        this.displayName = this.objectName;
        this.pathFilename = pathFilename;

        setRecipientList(recipientList);
        this.state = state;
        this.forced = forced;
        try {
            this.displayName = replaceSubscripts();
        } catch (Exception e) {
            // if fail, i don't care
        }
    }

    // Replaces Unicode subscript digits with plain digits.
    private String replaceSubscripts() {
        String ret = this.objectName.toString().replaceAll("\u2080", "0").replaceAll("\u2081", "1")
                .replaceAll("\u2082", "2").replaceAll("\u2083", "3").replaceAll("\u2084", "4")
                .replaceAll("\u2085", "5").replaceAll("\u2086", "6").replaceAll("\u2087", "7")
                .replaceAll("\u2088", "8").replaceAll("\u2089", "9");
        return ret;
    }

	/**
	 * Writes these cells in order: action, object name, path, the forced marker (only when
	 * forced), both dates, the recipient count, then a name and state pair per recipient. A null
	 * name or path is written as a single space. Any Throwable, including the
	 * IllegalStateException raised when the writer reports an error, is logged at FINE. The row is
	 * then abandoned without telling the caller.
	 */
	public void write(CsvPrintWriter out) {
		try {
			out.printCell(this.action);
			if (out.checkError())
				throw new IllegalStateException("Error occurred when writing the history log");
			if (this.objectName != null) {
				out.printCell(this.objectName);
			} else {
				out.printCell(" ");
			}
			if (this.pathFilename != null) {
				out.printCell(this.pathFilename);
			} else {
				out.printCell(" ");
			}
			if (this.isForced()) {
				out.printCell(MessageUtils.lookupMessage("classQueueHistory.tooltip.forcedText"));
			}
			out.printCell(ClassQueueHistoryElement.DATE_FMT.format(this.addedToQueue));
			out.printCell(ClassQueueHistoryElement.DATE_FMT.format(this.addedToHistory));
			if (this.recipientList != null) {
				out.printCell(this.recipientList.size());
				for (int i = 0; i < this.recipientList.size(); i++) {
					out.printCell((String) this.recipientList.get(i));
					out.printCell(this.recipientStates[i]);
				}
			} else {
				out.printCell(0);
			}
			out.printRow();
			out.flush();
		} catch (Throwable t) {
			LOG.fine(t.toString());
		}
	}

    /**
     * Parses a row produced by write. The forced cell is optional, so the index steps back when
     * the fourth cell is not the marker. For example, "0,name,path,D1,D2,1,alice,2" has no marker:
     * the dates come from cells 3 and 4, the count 1 from cell 5, and alice with state 2 from
     * cells 6 and 7. Name and path are unencoded, but recipient names are used as read.
     */
    public static ClassQueueHistoryElement fromRowString(String s) throws ParseException {
        int dbIdx = 0;
        String[] parts = s.split(",");
        // Six cells is the smallest row: no forced marker and zero recipients.
        if (parts.length < 6) {
            throw new ParseException("data must contain at least 6 fields", 0);
        }
        int action = Integer.parseInt(parts[dbIdx++]);
		String objectName = CsvPrintWriter.unencodeString(parts[dbIdx++]);
		String location = CsvPrintWriter.unencodeString(parts[dbIdx++]);
        boolean forced = false;
        if (parts[dbIdx++].equals(MessageUtils.lookupMessage("classQueueHistory.tooltip.forcedText"))) {
            forced = true;
        } else {
            dbIdx--;
        }
        Date addedToQueue = ClassQueueHistoryElement.DATE_FMT.parse(parts[dbIdx++]);
        Date addedToHistory = ClassQueueHistoryElement.DATE_FMT.parse(parts[dbIdx++]);
        int nRecipients = Integer.parseInt(parts[dbIdx++]);
        int[] recipientState = new int[nRecipients];
        ArrayList<String> recipientStrings = new ArrayList<String>();
        for (int i = 0; i < nRecipients; i++) {
            recipientStrings.add(parts[dbIdx++]);
            recipientState[i] = Integer.parseInt(parts[dbIdx++]);
        }
        ClassQueueHistoryElement e = new ClassQueueHistoryElement(action, objectName, location,
                recipientStrings, 1 /* history */, forced);
        e.recipientStates = recipientState;
        e.addedToQueue = addedToQueue;
        e.addedToHistory = addedToHistory;
        return e;
    }

    /**
     * Two elements are equal when their element ids match; no other field is compared.
     */
    public boolean equals(ClassQueueHistoryElement e) {
        boolean ret = false;
        if (this.elementId == e.getElementId()) {
            ret = true;
        }
        return ret;
    }

    public int getAction() {
        return this.action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isForced() {
        return this.forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public Date getAddedToHistory() {
        return this.addedToHistory;
    }

    public void setAddedToHistory(Date addedToHistory) {
        this.addedToHistory = addedToHistory;
    }

    public Date getAddedToQueue() {
        return this.addedToQueue;
    }

    public void setAddedToQueue(Date addedToQueue) {
        this.addedToQueue = addedToQueue;
    }

    public Object getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Object getObjectName() {
        return this.objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Returns the state at the name's position in the list. An unknown name throws
     * NoSuchElementException rather than returning a default.
     */
    public int getUserStatus(String userName) {
        int index = this.recipientList.indexOf(userName);
        if (index != -1) {
            return this.recipientStates[index];
        } else {
            throw new NoSuchElementException("username not in list");
        }
    }

    /**
     * Adds the user if missing, grows recipientStates by one slot and sets it to newStatus, then
     * recomputes the status. For example, with recipients [a, b] both PENDING,
     * updateUserStatus("c", USER_STATE_COMPLETE) gives three states and the status "1 of 3".
     */
    public void updateUserStatus(String userName, int newStatus) {
        if (this.recipientList == null)
        {
            // A null list becomes an empty one, which also gives recipientStates a zero-length
            // array for the copy below.
            this.setRecipientList(new ArrayList<String>());
        }
        if (this.recipientList != null) {
            if (this.recipientList.indexOf(userName) == -1) {
                this.recipientList.add(userName);

                int[] tmpRes = new int[this.recipientList.size()];
                System.arraycopy(this.recipientStates, 0, tmpRes, 0, this.recipientStates.length);
                this.recipientStates = tmpRes;
            }
            int index = this.recipientList.indexOf(userName);
            if (index != -1) {
                this.recipientStates[index] = newStatus;
            }
            this.updateStatus();
        }
    }

    public int getElementId() {
        return this.elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public String getPathFilename() {
        return this.pathFilename;
    }

    public void setPathFilename(String location) {
        this.pathFilename = location;
    }

    public List getRecipientList() {
        return this.recipientList;
    }

    /**
     * Stores the given list itself, not a copy, and resets every state to PENDING, even for names
     * already present. A null list leaves recipientStates as it was and sets the status to "N/A".
     */
    public void setRecipientList(List recipientList) {
        this.recipientList = recipientList;
        if (recipientList != null) {

            this.recipientStates = new int[recipientList.size()];
            Arrays.fill(this.recipientStates, USER_STATE_PENDING);
        }
        this.updateStatus();
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static int getNextElementId() {
        return nextElementId;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Any value other than STATE_ACTIVE or STATE_HISTORY throws. Setting the state the element
     * already has changes no recipient state.
     */
    public void setState(int newstate) {
        if (newstate == STATE_ACTIVE || newstate == STATE_HISTORY) {
            int oldState = this.state;
            this.state = newstate;
            // pending recipients become errors when the element moves to history
            if (oldState != newstate && newstate == STATE_HISTORY && recipientStates != null) {
                for (int i = 0; i < recipientStates.length; i++) {
                    if (recipientStates[i] == USER_STATE_PENDING) {
                        recipientStates[i] = USER_STATE_ERROR;
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("invalid state: " + newstate);
        }
    }

    /**
     * Counts each recipient not in PENDING, so COMPLETE, FAIL and ERROR all count. With no list it
     * returns 0.
     */
    public int countComplete() {
        int nComplete = 0;
        if (this.recipientList != null) {
            for (int i = 0; i < this.recipientStates.length; i++) {
                if (this.recipientStates[i] != ClassQueueHistoryElement.USER_STATE_PENDING) {
                    nComplete++;
                }
            }
        }
        return nComplete;
    }

    /**
     * The status is "N/A" for a null or empty list, and "done of total" otherwise. Only
     * setRecipientList and updateUserStatus call this; setState does not, so errors set on moving
     * to history show only after the next recompute.
     */
    public void updateStatus() {
        if ((this.recipientList != null) && (this.recipientList.size() > 0)) {
            this.status = ClassQueueHistoryElement.formatStatus(this.countComplete(),
                    this.recipientList.size());
        } else {
            this.status = ClassQueueHistoryElement.STATUS_NA;
        }
    }

    private static String formatStatus(int nComplete, int nRecipients) {
        return ClassQueueHistoryElement.STATUS_FMT.format(new Integer[] { new Integer(nComplete),
                new Integer(nRecipients) });
    }

}
