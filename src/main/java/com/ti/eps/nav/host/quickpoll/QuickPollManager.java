package com.ti.eps.nav.host.quickpoll;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.gui.quickpoll.QuickPollDialog;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollHistory;
import com.ti.eps.nav.host.model.quickpoll.QuickPollResponse;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.StudentSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.logging.Logger;

/**
 * Runs the quick polls of the host: one poll at a time goes STOPPED -> STARTED (-> PAUSED ->
 * STARTED ...) -> STOPPED. Starting a poll takes in the logged-in students as participants, and
 * students who log in while it runs join it. Each stopped poll is kept in the history, from which
 * results are sent back to the calculators and saved.
 */
public class QuickPollManager {

	private static final Logger log = Logger.getLogger("QuickPollManager");
	/**
	 * Created on first use inside getInstance, under the class lock, so only one is ever made.
	 */
	private static QuickPollManager INSTANCE;

	public enum State {
		STOPPED, STARTED, PAUSED
	}

	public interface Listener extends EventListener {
		/** The manager's state changed; the event carries the state before the change. */
		void pollStateChanged(QuickPollEvent event);

		/** Results of the event's poll are to be sent to its participants. */
		void pollSendResults(QuickPollEvent event);
	}

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<QuickPollHistory> history = new ArrayList<QuickPollHistory>();
	private State state = State.STOPPED;
	private QuickPollData currentPoll;

	private QuickPollManager() {
		// The single instance stays registered with ClassSession for the life of the program.
		ClassSession.addListener(new SessionListener());
	}

	public static synchronized QuickPollManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new QuickPollManager();
		}
		return INSTANCE;
	}

	public synchronized State getState() {
		return state;
	}

	public synchronized boolean isInProgress() {
		return state != State.STOPPED;
	}

	/** The running or paused poll; null while stopped. */
	public synchronized QuickPollData getCurrentPoll() {
		return currentPoll;
	}

	public synchronized boolean hasHistoricalPolls() {
		return !history.isEmpty();
	}

	/** The stopped polls, oldest first. */
	public synchronized List<QuickPollHistory> getHistoricalPolls() {
		// A copy, so callers can iterate it while stopPoll adds to the history.
		return Collections.unmodifiableList(new ArrayList<QuickPollHistory>(history));
	}

	/**
	 * Starts the poll, stopping one still running first, and makes the logged-in students its
	 * participants. Listeners learn of the start before the participants are added, so that the
	 * protocol handler sends each of them the question.
	 */
	public void startPoll(QuickPollData data) {
		// The running poll is filed in the history and its stop announced before the new poll
		// replaces it.
		if (isInProgress()) {
			stopPoll();
		}
		synchronized (this) {
			currentPoll = data;
			state = State.STARTED;
		}
		log.fine("poll started: " + data.getPollType());
		// STOPPED is always the previous state here, because any earlier poll was stopped just
		// above.
		fireStateChanged(new QuickPollEvent(this, State.STOPPED, data));
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			List<Person> students = new ArrayList<Person>();
			// Iterates a copy, so sessions added meanwhile by SessionListener do not disturb the
			// loop.
			for (Object o : new ArrayList<Object>(session.findStudentSessions())) {
				Person p = FileUtils.getPerson((UserSession) o);
				if (p != null) {
					students.add(p);
				}
			}
			// Students without a roster person are not added.
			data.addSessions(students);
		}
	}

	/** Starts a poll made from an assessment question for the current class's calculators. */
	public void startPoll(ComponentDataModel question) {
		// Needs a current class session; without one this throws NullPointerException.
		ClassPeriod period = ClassSession.getCurrent().getPeriod();
		startPoll(new QuickpollAssessmentConverter().convertToQuickPollData(question, period.getDeviceCode()));
	}

	public void pausePoll() {
		changeState(State.STARTED, State.PAUSED);
	}

	public void resumePoll() {
		changeState(State.PAUSED, State.STARTED);
	}

	/**
	 * Stops the running or paused poll and files it in the history, marked historical. While
	 * stopped, the listeners still hear of the call, with no poll.
	 */
	public void stopPoll() {
		QuickPollEvent event;
		synchronized (this) {
			QuickPollData data = currentPoll;
			// Built before the fields are cleared, so it carries the state and poll being stopped.
			// When already stopped, these are STOPPED and null.
			event = new QuickPollEvent(this, state, data);
			if (data != null) {
				data.setHistorical(true);
				// Counted as numeric when no dialog exists.
				boolean numeric = QuickPollDialog.isQuickPollDialog_null()
						|| QuickPollDialog.getInstance().isNumericOpenpoll();
				history.add(new QuickPollHistory(data, numeric));
			}
			currentPoll = null;
			state = State.STOPPED;
		}
		// Listeners run outside the lock, so the manager's monitor is not held while they work.
		fireStateChanged(event);
	}

	/** Has the results of a stopped poll sent to its participants. */
	public void sendResults(QuickPollData data) {
		// Carries the current state, not a previous one as state-change events do.
		QuickPollEvent event = new QuickPollEvent(this, getState(), data);
		for (Listener l : listeners()) {
			l.pollSendResults(event);
		}
	}

	/**
	 * Writes every poll in the history to the file as comma separated rows: a row for the poll
	 * (number, time, type, question, correct answer), then one row per response (student,
	 * answer, time, correct or not).
	 */
	public void savePollResults(File file) throws IOException {
		CsvPrintWriter out = new CsvPrintWriter(new FileOutputStream(file));
		try {
			int number = 1;
			// Works on a snapshot, so polls stopped during the write are left out.
			for (QuickPollHistory h : getHistoricalPolls()) {
				QuickPollData data = h.data;
				// The header row is repeated before every poll.
				out.printRow(new String[] { "Poll", "Time", "Type", "Question", "Correct" });
				out.printCell(Integer.valueOf(number++));
				out.printCell(data.getCreated());
				out.printCell(data.getPollType().getName());
				out.printCell(data.getPrompt());
				out.printCell(data.getCorrect());
				out.printRow();
				out.printRow(new String[] { "Student", "Response", "Time", "Correct" });
				List<QuickPollResponse> responses = new ArrayList<QuickPollResponse>(data.getResponses().values());
				// Ordered by QuickPollResponse's natural order.
				Collections.sort(responses);
				for (QuickPollResponse r : responses) {
					out.printCell(r.getPerson().getFirstName() + " " + r.getPerson().getLastName());
					out.printCell(r.getResponse());
					out.printCell(r.formatTimestamp());
					out.printCell(Boolean.valueOf(data.isCorrect(r)));
					out.printRow();
				}
				out.printRow();
			}
		} finally {
			out.close();
		}
		// Turns an error the writer recorded into an IOException. It is read after close, so
		// writing done by close counts too.
		if (out.checkError()) {
			throw new IOException("could not write " + file);
		}
	}

	public synchronized void addListener(Listener l) {
		// A listener added twice is still called only once per event.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public synchronized void removeListener(Listener l) {
		listeners.remove(l);
	}

	/**
	 * Does nothing unless the state is from: pausing while paused or stopped fires no event.
	 */
	private void changeState(State from, State to) {
		QuickPollData data;
		synchronized (this) {
			if (state != from) {
				return;
			}
			state = to;
			data = currentPoll;
		}
		fireStateChanged(new QuickPollEvent(this, from, data));
	}

	private synchronized List<Listener> listeners() {
		// Fires on a copy, so a listener may add or remove listeners while being called.
		return new ArrayList<Listener>(listeners);
	}

	private void fireStateChanged(QuickPollEvent event) {
		for (Listener l : listeners()) {
			l.pollStateChanged(event);
		}
	}

	/** Students who log in during a poll join it; a closing class stops the poll. */
	private class SessionListener implements ClassSession.Listener {
		public void open(ClassPeriod period) {
		}

		public void close() {
			// The poll is stopped and filed while the class is closing.
			if (isInProgress()) {
				stopPoll();
			}
		}

		public void closed() {
		}

		public void addUserSession(UserSession session) {
			QuickPollData data = getCurrentPoll();
			// Only student sessions join, and only while a poll is running or paused.
			if (data != null && session instanceof StudentSession) {
				Person p = FileUtils.getPerson(session);
				if (p != null) {
					data.addSession(p);
				}
			}
		}

		public void removeUserSession(UserSession session) {
		}
	}
}
