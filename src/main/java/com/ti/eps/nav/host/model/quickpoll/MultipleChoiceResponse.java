/*
 * Stores one participant's pick in a fixed-answer poll as two labels taken from a 1-based choice
 * number.
 */
package com.ti.eps.nav.host.model.quickpoll;

import com.ti.eps.nav.host.model.roster.Person;

public class MultipleChoiceResponse extends QuickPollResponse {
    private final String answer;
    private final String responseID;
	
    public MultipleChoiceResponse (Person person, QuickPollData parent, int response) {
        super(person, parent);
        int index = response - 1;
        // The display label may carry custom text: choice 2, with custom text Blue, gives the
        // second type label plus " Blue".
        this.answer = parent.getAnswerLabels().get(index);
        // This is the plain type label, which QuickPollData.tabulateResponses matches.
        this.responseID = parent.getPollType().getAnswerLabels().get(index);
    }

    public Object getResponse () {
        return answer;
    }
    
    public Object getResponseID () {
        return responseID;
    }


    public Object getEvaluated () {
        return null;
    }

    @Override
    public String comparableString () {
        return answer;
    }
}
