package com.ti.eps.nav.host.model.quickpoll;

import com.ti.eps.nav.host.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>Class to encapsulate the possible types of quickpoll response.  Each type carries
 * message keys for its name and its answer labels.</p>
 * 
 * <p>Here, the answers are noted in the order in which they are to be entered for tabulation.  This order
 * should only be accessed via getAnswerLabels and the matching index.  </p>
 *
 */

public enum QuickPollType {
	/**
	 * OPEN_RESPONSE has no answer labels, so getAnswerLabels returns an empty list, and
	 * tabulateResponses refuses this type.
	 */
	OPEN_RESPONSE		(32, "openResponse"),
	AGREE_DISAGREE_5 	(0x01, "ad5", "stronglyDisagree", "somewhatDisagree", "neutral", "somewhatAgree", "stronglyAgree"),
	AGREE_DISAGREE_3	(0x02, "ad3", "agree", "neutral", "disagree"),
	AGREE_DISAGREE_2	(0x03, "ad2", "agree", "disagree"),
	YES_NO			 	(0x04, "yesNo", "yes", "no"),
	TRUE_FALSE		 	(0x05, "trueFalse", "true", "false"),
	RIGHT_WRONG		 	(0x06, "rightWrong", "right", "wrong"),
	ALWAYS_NEVER		(0x07, "alwaysNever", "always", "sometimes","never"),
	MULTIPLE_CHOICE_A_THRU_E (0x08, "mcA2E", "a", "b", "c", "d", "e"),
	MULTIPLE_CHOICE_A_THRU_D (0x09, "mcA2D", "a", "b", "c", "d"),
	MULTIPLE_CHOICE_A_THRU_C (0x0A, "mcA2C", "a", "b", "c"),
	MULTIPLE_CHOICE_A_THRU_B (0x0B, "mcA2B", "a", "b");


	/**
	 * IDs are what valueOf(int) uses to look up a type and must stay unique. The order of the
	 * answer keys is the index used by MultipleChoiceResponse and by the results of
	 * tabulateResponses.
	 */
	private final int id;
	private final String nameLabelKey;
	/**
	 * The localized text is loaded lazily and cached for the life of the enum. A locale change
	 * after the first call is not picked up.
	 */
	private transient String nameLabel;
	private final List<String> answerLabelKeys;
	private transient List<String> answerLabels;


	QuickPollType (int i, String nameLabelKey, String... answerLabelKeys) {
		id = i;
		this.nameLabelKey = nameLabelKey;
		this.answerLabelKeys = Collections.unmodifiableList(Arrays.asList(answerLabelKeys));
	}


	/**
	 * 
	 * @return unique id of this type
	 */
	public int getId () {
		return id;
	}
	
	/**
	 * 
	 * @return human readable name for this quickpoll type
	 */
	public String getName () {
		if (nameLabel == null) {
			nameLabel = MessageUtils.lookupMessage(String.format("quickPoll.%s", nameLabelKey));
		}
		return nameLabel;
	}
	
	public boolean areLabelsEqual (List<String> otherLabels) {
		List<String> label = getAnswerLabels();
		// Matching ignores order and case. Duplicate entries in otherLabels can still pass if the
		// sizes are equal.
		if (label.size() != otherLabels.size()) return false;
		for (String s : otherLabels) {
			if (!containsLabel(label, s)) return false;
		}
		
		return true;
	}
	
	private boolean containsLabel (List<String> list, String lab) {
		for (String s : list) {
			if (s.equalsIgnoreCase(lab)) return true;
		}
		return false;
	}
	
	public List<String> getAnswerLabels () {
		// answerLabelKeys is never null, so this runs once. Concurrent first calls may both build
		// the list, which does no harm.
		if (answerLabels == null && answerLabelKeys != null) {
			List<String> al = new ArrayList<String>(answerLabelKeys.size());
			for (String key : answerLabelKeys) {
				al.add(MessageUtils.lookupMessage(String.format("quickPoll.%s", key)));
			}
			answerLabels = Collections.unmodifiableList(al);
		} 
		return answerLabels;
	}
	
	public static QuickPollType valueOf (int id) {
		for (QuickPollType type : QuickPollType.values()) {
			if (type.id == id) { 
				return type;
			}
		}
		// An unknown ID throws AssertionError, not IllegalArgumentException.
		throw new AssertionError("Invalid QuickPollType: " + id);
	}
}
