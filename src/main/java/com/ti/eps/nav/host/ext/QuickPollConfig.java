package com.ti.eps.nav.host.ext;

/**
 * A <code>QuickPollConfig</code> represents the configuration of a quick poll.
 */
public class QuickPollConfig {
	/** 
	 * <code>QuickPollConfig.Type</code> specifies the type of prompt to display to students
	 * for responses.
	 */
	public static enum Type {
		/** This type causes 5 answer options ranging from AGREE to DISAGREE
		 * to be presented to the students. */
		AGREE_DISAGREE_5(0x1),

		/** This type causes 3 answer options ranging from AGREE to DISAGREE
		 * to be presented to the students.*/
		AGREE_DISAGREE_3(0x2),

		/** This type causes 2 answer options (AGREE, DISAGREE) to be presented to the students.*/
		AGREE_DISAGREE_2(0x3),

		/** This type causes 2 answer options (YES, NO) to be presented to the students. */
		YES_NO(0x4),

		/** This type causes 2 answer options (TRUE, FALSE) to be presented to the students. */
		TRUE_FALSE(0x5),

		/** This type causes 2 answer options (RIGHT, WRONG) to be presented to the students. */
		RIGHT_WRONG(0x6),

		/** This type causes 2 answer options (ALWAYS, NEVER) to be presented to the students. */
		ALWAYS_NEVER(0x7),

		/** This type causes 5 multiple-choice answers (A, B, C, D, E) to be presented 
		 * to the students.*/
		MULTIPLE_CHOICE_A_THRU_E(0x8),

		/** This type causes 4 multiple-choice answers (A, B, C, D) to be presented 
		 * to the students.*/
		MULTIPLE_CHOICE_A_THRU_D(0x9),

		/** This type causes 3 multiple-choice answers (A, B, C) to be presented 
		 * to the students.*/
		MULTIPLE_CHOICE_A_THRU_C(0x0a),

		/** This type causes 2 multiple-choice answers (A, B) to be presented 
		 * to the students.*/
		MULTIPLE_CHOICE_A_THRU_B(0x0b),

		/**
		 * Students can type in their own answers to the question.
		 */
		OPEN_RESPONSE(0x20);
		
		private final int id;
		
		private Type(int id) { 
			this.id = id;
		}

		/** Return the integer ID associated with this quick poll type. */
		public int getId() {
			return id;
		}
		
		/**
		 * Get the {@link Type} associated with the given identifier.
		 * @param id
		 */
		static Type valueOf(int id) {
			// Reverse of getId(), for example 0x20 gives OPEN_RESPONSE. Ids between 0x0b and 0x20
			// are unassigned and raise AssertionError.
			for (Type type : Type.values()) {
				if(type.id == id) return type;
			}
			
			throw new AssertionError("Invalid QuickPoll Type: " + id);
		}
	}
	
	/**
	 * Create a new {@link QuickPollConfig} with default values.
	 */
	public static QuickPollConfig configure(String description) {
		// Defaults to AGREE_DISAGREE_5 with resubmission off.
		return new QuickPollConfig(description, Type.AGREE_DISAGREE_5, false);
	}
	
	/**
	 * Create a new {@link QuickPollConfig} with the given values but setting resubmit to false.
	 */
	public static QuickPollConfig configure(String description, Type type) {
		return new QuickPollConfig(description, type, false);
	}
	
	/**
	 * Create a new {@link QuickPollConfig} with the given values.
	 */
	public static QuickPollConfig configure(String description, Type type, boolean resubmit) {
		return new QuickPollConfig(description, type, resubmit);
	}
	
	/**
	 * Holds the description passed to configure. It may be null, which start() does not guard
	 * against.
	 */
	final String prompt;
	
	final Type type;
	
	final boolean resubmit;
	
	/**
	 * Private so instances are only built through the configure overloads.
	 */
	private QuickPollConfig(String description, Type type, boolean resubmit) {
		this.prompt = description;
		this.type = type;
		this.resubmit = resubmit;
	}

	/**
	 * Return the prompt used by questions started with this configuration.
	 * @return
	 */
	public String getPrompt() {
		return prompt;
	}

	/**
	 * Return the type of questions started with this configuration.
	 * @return
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Return the resubmit flag for questions started with this configuration.
	 * @return
	 */
	public boolean getResubmit() {
		return resubmit;
	}
}
