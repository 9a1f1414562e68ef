/*
 * Connects quick poll messages from devices to the QuickPollManager. It listens to the
 * QuickPollService for incoming messages, to the manager for state changes and result sending, and
 * to the poll data for new participants. Incoming start, stop, result and final requests become
 * manager calls. Manager events and participant additions become outgoing Start, Stop, Pause,
 * Resume and Final messages. The constructor registers the handler with both the service and the
 * manager, and cleanUp() removes it from both. A failed send to one recipient is logged and the
 * remaining recipients are still sent to.
 */
package com.ti.eps.nav.host.service.quickpoll;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.FontString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.z80.UnicodeToZ80Font;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.quickpoll.MultipleChoiceResponse;
import com.ti.eps.nav.host.model.quickpoll.OpenResponse;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData.Event;
import com.ti.eps.nav.host.model.quickpoll.QuickPollHistory;
import com.ti.eps.nav.host.model.quickpoll.QuickPollNumber;
import com.ti.eps.nav.host.model.quickpoll.QuickPollResponse;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.quickpoll.QuickPollEvent;
import com.ti.eps.nav.host.quickpoll.QuickPollManager;
import com.ti.eps.nav.host.quickpoll.QuickPollManager.State;
import com.ti.eps.nav.host.service.QuickPollService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the Quick Poll Protocol
 */

public class QuickPollProtocolHandler implements QuickPollService.Listener, QuickPollManager.Listener, QuickPollData.Listener {

	private static final Logger log = Logger.getLogger("QuickPollProtocol");

	private final QuickPollService service;
	private final QuickPollManager manager;

	public QuickPollProtocolHandler(QuickPollService service) {
		this(service, QuickPollManager.getInstance());
	}
	
	/**
	 * Events can arrive as soon as the constructor registers the handler, before the caller holds
	 * the reference.
	 */
	public QuickPollProtocolHandler(QuickPollService service, QuickPollManager manager) {
		this.service = service;
		this.manager = manager;
		service.addListener(this);
		manager.addListener(this);
	}
	
	public void cleanUp()  {
		service.removeListener(this);
		manager.removeListener(this);
	}

	/**
	 * Handle messages from the device
	 */
	@Override
	public void messageReceived(UserSession session, QuickPollMessage message, QuickPollService service) {
		log(Level.FINEST, FileUtils.getPerson(session), String.format("got message %s", message));

		StartMessage startMessage;

		// The command was set by QuickPollMessage.parseMessage. Pause and resume messages from a
		// device match no case and are ignored.
		switch (message.getCommand()) {
		case POLL_START:
			startMessage = (StartMessage) message;
			// A poll started from a device has no prompt, image or class distribution. Resubmit is
			// bit 0 of the flags, so flags 0x03 allows resubmission and 0x02 does not. The poll
			// uses the sending device's code.
			QuickPollType pollType = QuickPollType.valueOf(startMessage.getPollType());
			String prompt = null;
			Image image = null;
			String classDist = null;
			boolean resubmit = ((startMessage.getFlags() & 1) == 1);
			boolean correct = true;
			DBUSDeviceCode deviceCode = session.getDeviceID().getDeviceCode();
			QuickPollData pollData = new QuickPollData(pollType, prompt, image, classDist, resubmit, correct, deviceCode);
			manager.startPoll(pollData);
			break;
		case POLL_STOP:
			manager.stopPoll();
			break;
		case POLL_RESULT:
			manager.getCurrentPoll().addResponse(processResults(session, (ResultMessage) message));
			// For a poll started from a device, the result message is also forwarded unchanged to
			// the person behind each teacher session in the current class.
			if (manager.getCurrentPoll().isDeviceInitiated()) {
				@SuppressWarnings("unchecked")
				Collection<UserSession> teacherSessions = Collections.checkedCollection(ClassSession.getCurrent()
									.findTeacherSessions(), UserSession.class);
				Collection<Person> participants = new ArrayList<Person>();
				for (UserSession teacherSession : teacherSessions) {
					participants.add(FileUtils.getPerson(teacherSession));
				}
				sendTo(message, participants);
			}
			break;
		case POLL_FINAL:
			// Only the most recent historical poll is sent again, and the request is ignored when
			// there is no history.
			if (manager.hasHistoricalPolls()) {
				// send out the final results again
				QuickPollHistory history = manager.getHistoricalPolls().get(manager.getHistoricalPolls().size() - 1);
				pollData = history.data;
				manager.sendResults(pollData);
			}
			break;
		}
	}

	/**
	 * Polling service is telling us that the state changed
	 */
	@Override
	public void pollStateChanged(QuickPollEvent event) {
		// newState comes from the event and oldState is the manager's current state. The branches
		// are tested in order, so while the manager is PAUSED a Pause is sent whatever the event
		// state.
		State newState = event.getState();
		State oldState = manager.getState();
		
		log.log(Level.FINEST, String.format("new state: %s; old state: %s", oldState, newState));

		// Registering on the current poll's data is what lets participantAdded send Start to
		// devices that join later.
		if (newState == State.STOPPED && oldState == State.STARTED) {
			event.getManager().getCurrentPoll().addListener(this);
		} else if (oldState == State.STOPPED) {
			// we either didn't get a start or we stopped before finishing
			if (event.getPollData() != null) {
				event.getPollData().removeListener(this);
				sendToAll(event.getPollData(), new StopMessage());
			}
		} else if (oldState == State.PAUSED) {
			sendToAll(manager.getCurrentPoll(), new PauseMessage());
		} else if (oldState == State.STARTED && newState == State.PAUSED) {
			sendToAll(manager.getCurrentPoll(), new ResumeMessage());
		}
	}
	

	/*
	 * Send a message to the entire class
	 */
	private void sendToAll(QuickPollData pollData, QuickPollMessage message) {
		log.finest(String.format("sending %s to all", message.getClass()));
		sendTo(message, pollData.getParticipants());
	}
	
	/*
	 * Send a message to the specified users
	 */
	private void sendTo(QuickPollMessage message, Collection<Person> users) {
		// Each recipient gets its own send. Only SocketException is caught here, and any other
		// exception stops the loop.
		log.finest(String.format("sending %s to %d recipients", message.getClass(), users.size()));
		for (Person p : users) {
			try {
				log.finest(String.format("sending %s to %s", message, p.getUserInfo().getUserName()));
				service.sendMessage(message, FileUtils.getUserSession(p));
			} catch (SocketException e) {
				log.log(Level.WARNING, "can't send message", e);
			}
		}
	}


	/**
	 * Called when it is time to send final results to the devices
	 */
	@Override
	public void pollSendResults(QuickPollEvent event) {
		QuickPollData data = event.getPollData();
		// The tallied counts are sent together with the poll type id to every participant of this
		// poll.
		byte[] responseCounts = data.tabulateResponses();
		sendToAll(data, new FinalMessage(data.getPollType().getId(), responseCounts));
	}

	/**
	 * New participant was added to the poll
	 * Send start message to this participant
	 */
	@Override
	public void participantAdded(Event event) {
		try {
			// Only STARTED and PAUSED send anything. A device joining a paused poll gets Start and
			// then Pause, and in any other state a new participant gets nothing.
			switch (manager.getState()) {
			case STARTED:
				sendStart(event.getSession(), event.getData());
				break;
			case PAUSED:
				sendStart(event.getSession(), event.getData());
				sendPause(event.getSession());
				break;
			}
		} catch (SocketException e) {
			log.log(Level.WARNING, "can't send data", e);
		}
	}

	@Override
	public void responseChanged(Event event) {
	}

	@Override
	public void correctChanged(Event event) {
	}

	private QuickPollResponse processResults(UserSession session, ResultMessage message) {
		// Returns null when there is no session or no person for it, and logs the message's
		// session handle.
		Person p = (session == null) ? null : FileUtils.getPerson(session);
		if (p == null) {
			log.log(Level.WARNING, String.format("no person for session of response 0x%x", message.getSessionHandle()));
			return null;
		}
		// For open responses, leading space tokens are removed. The remaining bytes are kept as
		// tokens and are also evaluated as an equation to try to get a number.
		if (manager.getCurrentPoll().getPollType() == QuickPollType.OPEN_RESPONSE) {
			DBUSDeviceCode deviceCode = manager.getCurrentPoll().getDeviceCode();
			byte[] response = TiCalc.removeLeadingSpaceTokens(deviceCode, message.getOpenResponse());
			EquationHandler eh = TiCalc.newEquationHandler(deviceCode, new ByteArrayInputStream(response));
			TokenString tokens;
			MathNumber numericResponse = null;
			tokens = TiCalc.newTokenString(deviceCode, response);
			if (eh.isValid() || !eh.isEmpty()) {
				// if there was an error, we just won't set numericResponse
				try {
					// A result that is not a MathNumber throws ClassCastException here, and the
					// empty catch absorbs it, leaving no number.
					numericResponse = (MathNumber) eh.evaluate(new HashMap<>(), TiCalc.getMathContext(deviceCode));
				} catch (Exception e) {
				}
				if (numericResponse != null) {
					// infinite and NaN results are not kept as numbers
					if (numericResponse.isInfinite() || numericResponse.isNaN()) {
						numericResponse = null;
					}
				}
			}
			QuickPollNumber number;
			// if evaluation went wrong, we can at least provide the raw tokens
			if (numericResponse == null) {
				number = null;
			} else {
				number = new QuickPollNumber(numericResponse);
			}
			return new OpenResponse(p, manager.getCurrentPoll(), tokens, number);
		} else {
			// Every other poll type is treated as multiple choice, using the index parsed from the
			// result message.
			return new MultipleChoiceResponse(p, manager.getCurrentPoll(), message.getIndex());
		}
	}

	/*
	 * Sends the start message to this Person
	 */
	private void sendStart(Person p, QuickPollData data) throws SocketException {
		log(Level.FINEST, p, "sending start");
		UserSession session = FileUtils.getUserSession(p);
		// Each recipient's own device code is used, so the same prompt can be encoded differently
		// for different devices. The resubmit flag is sent as 1 or 0.
		String prompt = data.getDevicePrompt();
		// the prompt is converted to the device font and upper-cased before sending
		prompt = UnicodeToZ80Font.validateText(prompt, session.getDeviceID().getDeviceCode());
		FontString text = TiCalc.newFontString(session.getDeviceID().getDeviceCode(), prompt);
		service.sendMessage(
				new StartMessage(data.getPollType().getId(),
						data.getResubmitFlag() ? 1 : 0,
						UnicodeToZ80Font.alphaToUpper(session.getDeviceID().getDeviceCode(), text)),
				session);
	}
	
	/*
	 * sends the pause message to this Person
	 */
	private void sendPause(Person p) throws SocketException {
		log(Level.FINEST, p, "sending pause");
		UserSession session = FileUtils.getUserSession(p);
		service.sendMessage(new PauseMessage(), session);
	}
	
	/**
	 * Prefixes the text with the address of the person's session. The lookup runs even when the
	 * level is not being logged.
	 */
	private void log(Level level, Person p, String message) {
		UserSession session = FileUtils.getUserSession(p);
		log.log(level, String.format("[%s] %s", session.getAddress(), message));
	}	
}
