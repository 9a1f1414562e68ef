/*
 * Holds a free-form answer as raw token text plus an optional evaluated number, and renders that
 * number in several string forms. Whether the ID is the number or the text depends on the poll
 * dialog's numeric mode. QuickPollData.isCorrect checks numeric answers through the decimal form
 * built here.
 */
package com.ti.eps.nav.host.model.quickpoll;

import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.MathPack;
import com.ti.eps.calc.z80.math.Operand;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.quickpoll.QuickPollDialog;
import com.ti.eps.nav.host.model.roster.Person;

public class OpenResponse extends QuickPollResponse {

	private final TokenString rawAnswer;
	private final MathNumber evalAnswer;

	public OpenResponse(Person person, QuickPollData parent, TokenString rawAns, MathNumber evalAns) {
		super(person, parent);
		rawAnswer = rawAns;
		evalAnswer = evalAns;
	}

	public Object getResponse () {
		return rawAnswer.toString().replaceAll("\u2044","/"); //convert frac slash to normal slash
	}

	public Object getEvaluated () {
		return evalAnswer;
	}

	/**
	 * If the question is numeric open response, then the response returned should 
	 * match the evaluated response.  Otherwise, return the response.
	 */
	public Object getResponseID () {
		// This reads global dialog state, so the same response can give a different ID if that
		// mode changes. A missing number falls back to the text.
		if (QuickPollDialog.getInstance().isNumericOpenpoll()) {
			return (getEvaluated() == null ? getResponse() : getEvaluated());
		} else {
			return getResponse();
		}
	}

	@Override
	public String comparableString () {
		if (evalAnswer != null) {
			// Numeric answers sort by this decimal text and the others by their raw text.
			return Double.toString(evalAnswer.doubleValue());
		} else {
			return rawAnswer.toString();
		}
	}

	public String getEvaluatedString () {
		if (getEvaluated() == null) {
			return MessageUtils.lookupMessage("quickPoll.undefined");
		}
		return getEvaluated().toString();
	}

	public String getReducedEvaluatedString () {
		if (getEvaluated() == null) {
			// Without a number, the text with normal slashes is shown.
			return (String) getResponse();
		}
		
		FixedPointNumber fpn = new FixedPointNumber((MathNumber) getEvaluated());
		boolean wasFrac = fpn.isFraction();
		Operand operand =  new Operand(fpn.getOperand());
		operand.fracToDec();		
		// Only a value that was a fraction before fracToDec goes back through realToFrac, so
		// decimals stay decimal.
		if (wasFrac) {
			MathPack.realToFrac(operand);
		} 

		return operand.toString();
	}

	public String getDecimalEvaluatedString () {
		if (getEvaluated() == null) {
			return (String) getResponse();
		}
		
		FixedPointNumber fpn = new FixedPointNumber((MathNumber) getEvaluated());
		Operand operand = new Operand(fpn.getOperand());
		// The decimal form after rndguard is the string that QuickPollData.isCorrect looks up as
		// the correct-answer key.
		MathPack.rndguard(operand.fracToDec());
		return operand.toString();
	}
}
