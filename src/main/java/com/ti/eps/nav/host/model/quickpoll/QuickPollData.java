/*
 * Holds one poll run: its fixed question settings, a map from each participant to their latest
 * response, and the single answer marked correct. Participants must be added with addSession
 * before addResponse or modifyResponse will accept their answers, and a participant with no answer
 * is kept with a null value. Each change to participants, responses or the correct answer is
 * reported straight away, in registration order and on the calling thread, to the registered
 * Listener objects. Open answers are checked through OpenResponse's decimal string, while
 * fixed-choice answers are counted per type label.
 */
package com.ti.eps.nav.host.model.quickpoll;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to encapsulate the data from a quickpoll session.  This class wraps all needed
 * information about the data, including responses from participants.  It also handles 
 * firing events to listeners.
 *
 */
public class QuickPollData {

	/**
	 * This is the longest prompt, in chars, that getDevicePrompt returns.
	 */
	public static int MAX_QP_DEVICE_CHARS = 66;

	private final Date created;		
	
	private final QuickPollType pollType;		/* abstracted type of poll */  	

	/** 
	 * prompt is the human readable question for the quickpoll being conducted.
	 */
	private final String prompt;

	/** 
	 * question image
	 */
	private final Image questionImage;			

	
	/** 
	 * custom answer labels.  null custom answer labels means use the default answer labels
	 */
	private List<String> customAnswerLabels;	

	/** 
	 * resubmit flag.
	 */
	private boolean resubmitFlag;				

	private final DBUSDeviceCode deviceCode;
	private final boolean deviceInitiated;			/* flag to denote if initiated from calculator. */

	/**
	 * Each value is the person's latest response, which modifyResponse replaces.
	 */
	private final HashMap<Person, QuickPollResponse> responses;	// just a person indicates non-responder.
	/**
	 * Maps an answer string to whether it is correct. setCorrect clears the map first, so it holds
	 * at most one entry.
	 */
	private final HashMap<String,Boolean> correct;
	
	private final ArrayList<Listener> listeners;

	private boolean isHistorical=false;
	
    public QuickPollData (QuickPollType pollType, String prompt, 
            Image questionImage, String correct, boolean resubmit,
            boolean devInit, DBUSDeviceCode devCode) throws IllegalArgumentException {
        listeners = new ArrayList<Listener>();
        responses = new HashMap<Person, QuickPollResponse>();
        this.correct = new HashMap<String,Boolean>();

        created = new Date();
        this.pollType = pollType;

        this.prompt = processPrompt(prompt);
        this.questionImage = questionImage;
        resubmitFlag = resubmit;
        deviceInitiated = devInit;
        deviceCode = devCode;

        // The listener list is still empty here, so marking the initial correct answer notifies no
        // one.
        if (correct != null) {
            setCorrect(correct, true);
        }
    }
    
	public QuickPollData (QuickPollType pollType, String prompt, 
	            Image questionImage, String correct, List<String> customAnswers, boolean resubmit,
	            boolean devInit, DBUSDeviceCode devCode) throws IllegalArgumentException {
		this(pollType, prompt, questionImage, correct, resubmit, devInit, devCode);
		if (customAnswers == null) {
			customAnswerLabels = null;
		} else {
			// Custom labels go into a new list, so later changes to the caller's list don't show
			// through.
			customAnswerLabels = new ArrayList<String>(customAnswers);
		}
	}

	/**
	 * Copies the settings, resubmit flag and correct answer only; responses, participants,
	 * listeners and the historical flag start fresh.
	 */
	public QuickPollData (QuickPollData cloneMe) {
	    this (cloneMe.pollType, 
	    		QuickPollData.processPrompt(cloneMe.prompt), 
	            cloneMe.questionImage, 
	            cloneMe.getCorrect(),
	            cloneMe.customAnswerLabels,
	            cloneMe.resubmitFlag,
	            cloneMe.deviceInitiated,
	            cloneMe.deviceCode);
	}

	/**
	 * If null or empty prompt, return default prompt
	 * else strips leading and trailing spaces.
	 * @param prompt
	 * @return processed prompt.
	 */
	private static String processPrompt (String prompt) throws IllegalArgumentException {
		if (prompt != null) {
			prompt = prompt.trim();
		}
		DBUSDeviceCode deviceCode = DBUSDeviceCode.UNIT_83PLUS;
		ClassSession cs = ClassSession.getCurrent();
		if (cs != null) {
			deviceCode = cs.getPeriod().getDeviceCode();
		}
		// A prompt that is null, empty or only whitespace becomes the default message.
		if (prompt == null || prompt.length() == 0) {
			prompt = MessageUtils.lookupMessage("quickPoll.defaultPrompt");
		}
		return prompt;
	}
	
	public boolean isHistorical() {
		return isHistorical;
	}
	
	public void setHistorical(boolean isHistorical) {
		this.isHistorical = isHistorical;
	}
	public Date getCreated() {
		// Returns a new Date so callers can't change the creation time.
		return new Date(created.getTime());
	}
	

	public QuickPollType getPollType () {
		return pollType;
	}

	public String getPrompt () {
		return prompt;
	}
	
	public String getDevicePrompt () {
		String s = prompt;
		// For example, a 70-char prompt is cut to its first 66 chars; shorter prompts pass
		// unchanged.
		if (s.length() > MAX_QP_DEVICE_CHARS) {
			s = prompt.substring(0, MAX_QP_DEVICE_CHARS);
		}
		return s;
	}

	/**
	 * This will get all the answer labels for a particular problem set, custom or otherwise
	 * @return answer labels
	 */
	public List<String> getAnswerLabels () {
		List<String> custom = getCustomAnswerLabels();
		List<String> answers = getPollType().getAnswerLabels();
		// With no custom labels, the type's own list is returned as is.
		if (custom == null || custom.size() == 0) {
			return answers;
		} else {
			List<String> result = new ArrayList<String>();
			// Walks the type labels and reads the custom list at the same index. A null entry
			// keeps the plain label; otherwise the two are joined by a space, so type label A with
			// custom Red gives "A Red".
			for (int i=0; i<answers.size(); i++) {
				String add = answers.get(i);
				if (custom.get(i) != null) {
					add += " " + custom.get(i);
				}
				result.add(add);
			}
			return result;
		}
	}

	public List<String> getCustomAnswerLabels () {
		return customAnswerLabels;
	}

	public Image getQuestionImage() {
		return questionImage;
	}

	public boolean getResubmitFlag () {
		return resubmitFlag;
	}

	public void setResubmitFlag (boolean resubmit) {
		this.resubmitFlag = resubmit;
	}
	
	public DBUSDeviceCode getDeviceCode () {
		return deviceCode;
	}
	
	public boolean isDeviceInitiated () {
		return deviceInitiated;
	}

	/**
	 * Add participating user to poll, so it can be tracked if it is not a common vote 
	 */
	public void addSession (Person s) {
		// A person already present keeps their response, yet participantAdded still fires on each
		// call.
		if (!responses.containsKey(s)) {
			responses.put(s, null);
		}
		fireParticipantAdded(new Event(this, s, null));
	}

	public void addSessions(Collection<Person> sessions) {
		if (sessions == null) return;
		for (Person s : sessions) {
			addSession(s);
		}
	}
	
	public boolean isCorrect (String response) { 
		// An unknown answer counts as wrong.
		if (correct.containsKey(response)) {
			return correct.get(response);
		}
		return false;
	}

	
	public boolean isCorrect(QuickPollResponse response) {
		// Uses the evaluated value when there is one, else the raw response.
		Object answer = (response.getEvaluated() == null ? response.getResponse() : response.getEvaluated());
		if (answer instanceof MathNumber) {
			// A numeric answer is looked up by its rounded decimal string, so the correct key must
			// be in that form to match.
			return isCorrect(((OpenResponse) response).getDecimalEvaluatedString());
		} else {
			return isCorrect(answer.toString());
		}
	}
	
	public void clearCorrect() {
		String correctAnswer = getCorrect();
		if (correctAnswer != null) {
			// Keeps the key but maps it to false, so getCorrect then returns null and isCorrect
			// returns false.
			setCorrect(correctAnswer, false);
		}
	}
	public void setCorrect (String response, boolean corr) {
		// Clearing first keeps a single entry. The event carries the answer string, not a person.
		correct.clear();
		correct.put(response, corr);
		fireCorrectChanged(new Event(this, response));
	}
	
	public void setCorrect (QuickPollResponse response, boolean corr) {
		Object answer = (response.getEvaluated() == null ? response.getResponse() : response.getEvaluated());
		// The key is the evaluated value's toString when present, else the raw response's.
		setCorrect(answer.toString(), corr);
	}
	

	public String getCorrect() { 
		// With at most one entry, this returns that key if it is marked true, else null.
		for (String answer : correct.keySet()) {
			if (correct.get(answer)) {
				return answer;
			}
		}
		return null;
	}


	/**
	 * Submits response from student.
	 * @param qpr
	 * @throws IllegalArgumentException if student hasn't been added yet
	 */
	public void addResponse (QuickPollResponse qpr) {
		Person person = qpr.getPerson();
		// Participants come only from addSession, so anyone not added is rejected.
		if (!responses.containsKey(person)) throw new IllegalArgumentException(String.format("User %s hasn't participated yet", person.getUserInfo().getUserName()));
		responses.put(person, qpr);
		// The event's response slot is null here; modifyResponse passes the previous answer
		// instead.
		fireResponseChanged(new Event(this, qpr.getPerson(), null));
	}

	/**
	 * Matches by person ID rather than map key equality, and counts only people with a non-null
	 * response.
	 */
	public boolean hasResponded(Person userInfo) {
		Object[] containers=  responses.keySet().toArray();
		String userID = userInfo.getID();
		boolean found = false;
		for (int i = 0; i < containers.length; i++) {
			QuickPollResponse qpr = responses.get((Person) containers[i]);
			if (qpr != null) {
				if (qpr.getPerson().getID().equals(userID)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Modifies a previous response by participant.
	 * If no previous response exists, the response is added via addResponse.
	 * @param qpr Modified response
	 */
	public void modifyResponse (QuickPollResponse qpr) {
		QuickPollResponse previous = responses.get(qpr.getPerson());
		// Replacing an existing answer sends the old one in the event.
		if (null != previous) {
			responses.put(qpr.getPerson(), qpr);
			this.fireResponseChanged(new Event(this, qpr.getPerson(), previous));
		} else {
			// With no earlier answer, this falls back to addResponse, which throws for someone
			// never added.
			addResponse(qpr);
		}
	}
	
	public QuickPollResponse getResponse(Person session) {
		return responses.get(session);
	}

	/**
	 * @return total number of responses - nulls do not count, but a blank response does.
	 */
	public int getTotalResponses () {
		int total = 0;
		for (QuickPollResponse response : responses.values()) {
			if (response != null) total++;
		}
		return total;
	}

	public int getTotalParticipants () {
		// Counts everyone added, whether they answered or not.
		return responses.size();
	}

	public Map<Person, QuickPollResponse> getResponses () {
		// Builds a new map holding only answered participants, so edits to it leave the poll
		// unchanged.
		HashMap<Person, QuickPollResponse> map = new HashMap<Person, QuickPollResponse>();
		for (Person c : responses.keySet()) {
			QuickPollResponse r = responses.get(c);
			if (r != null) {
				map.put(c, r);
			}
		}
		return map;
	}
	
	public Set<Person> getParticipants () {
		// This is a read-only live view of the keys, so later additions show through.
		return Collections.unmodifiableSet(responses.keySet());
	}
	
	public byte[] tabulateResponses () {
		// Only fixed-choice types have labels to count.
		if (pollType == QuickPollType.OPEN_RESPONSE) throw new IllegalStateException("can't tabulate open response type");
		List<String> ansLabels = pollType.getAnswerLabels();
		byte[] results = new byte[ansLabels.size()];
		// For each type label, counts the responses whose ID equals it: three picks of the second
		// label give results[1] = 3. Counts above 127 wrap negative in the byte cast.
		for (int i = 0; i < ansLabels.size(); i++) {
			int count = 0;
			for (QuickPollResponse qpr : responses.values()) {
				if (qpr != null) {
					if(qpr.getResponseID().equals(ansLabels.get(i))) {	
						count++;
					}			
				}
			}
			results[i] = (byte) count;
		}
		return results;
	}
	
	public void removeAllListeners () {
		listeners.clear();
	}

	public void addListener (Listener l) {
		// Duplicates are ignored, so a listener gets each event once.
		if (!listeners.contains(l)) listeners.add(l);
	}

	public void removeListener (Listener l) {
		listeners.remove(l);
	}





	private void fireCorrectChanged (Event e) {
		for (Listener l : listeners) {
			l.correctChanged(e);
		}
	}

	private void fireResponseChanged (Event e) {
		for (Listener l : listeners) {
			l.responseChanged(e);
		}
	}

	private void fireParticipantAdded (Event e) {
		for (Listener l : listeners) {
			l.participantAdded(e);
		}
	}

	/**
	 * These callbacks run synchronously inside the poll's mutating methods.
	 */
	public static interface Listener extends EventListener {
		public void responseChanged (Event e);
		public void correctChanged (Event e);
		public void participantAdded (Event e);
	}

	/**
	 * Either a person event, whose response is an earlier answer only when sent from
	 * modifyResponse, or a correct-answer event carrying the answer string. Fields that one kind
	 * doesn't use are null.
	 */
	public static class Event extends EventObject {
		private final QuickPollData data;
		private final Person session;
		private final QuickPollResponse response;
		private final String responseString;
	
		Event (QuickPollData data, Person whose, QuickPollResponse r) {
			super(data);
			this.data = data;
			session = whose;
			response = r;	
			this.responseString = null;
		}
	
		Event (QuickPollData data, String response) {
			super(data);
			this.data = data;
			session = null;
			this.response = null;	
			this.responseString = response;
		}
	
		public QuickPollData getData () {
			return data;
		}
	
		public QuickPollResponse getResponse () {
			return response;
		}
	
		public Person getSession () {
			return session;
		}
	
		public String toString () {
			return "QuickPollData.Event [data: " + data + ", session: " + session + ", response: " + response + "]";
		}
	
	}
	
}
