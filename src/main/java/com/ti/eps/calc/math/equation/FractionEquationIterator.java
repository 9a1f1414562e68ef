/*
 * Takes the text inside the equation element and splits it into plain runs and tagged fraction
 * pieces: whole part, numerator and denominator. next returns each piece with its tag removed and
 * sets flags telling which kind the last piece was. toHtml goes through the pieces twice to build
 * a two-row HTML table, numerators and plain text on top and denominators below, and caches the
 * result.
 */
package com.ti.eps.calc.math.equation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FractionEquationIterator implements Iterator<String> {
	private final String equation;
	private final ArrayList<String> list = new ArrayList<String>();
	private Iterator<String> listIter;
	private boolean isUnit;
	private boolean isNumerator;
	private boolean isDenominator;

	private static final Pattern equationPattern = Pattern.compile("<equation>(.*)</equation>");  //$NON-NLS-1$
	private static final Pattern pattern = Pattern.compile("<fraction>([^<]*)(<numerator>[^<]+)(<denominator>[^<]+)</fraction>"); //$NON-NLS-1$

	public FractionEquationIterator(String equation) {
		Matcher matcher = equationPattern.matcher(equation);
		// The input must contain an equation element. If find fails, group(1) throws
		// IllegalStateException.
		matcher.find();
		this.equation = matcher.group(1);
		matcher = pattern.matcher(this.equation);

		int start = 0;
		while (matcher.find()) {
			// Text between two fractions is kept as an untagged item.
			if (start < matcher.start()) {
				list.add(this.equation.substring(start, matcher.start()));
			}
			if (matcher.group(1) != null) {
				// For <fraction>2<numerator>1<denominator>3</fraction> the items are <fraction>2,
				// <numerator>1 and <denominator>3. If the whole part is empty, its item becomes
				// the empty string, which toHtml skips.
				list.add("<fraction>" + matcher.group(1)); //$NON-NLS-1$
				list.add(matcher.group(2));

			}
			else {
				list.add("<fraction>" + matcher.group(2)); //$NON-NLS-1$
			}
			list.add(matcher.group(3));
			start = matcher.end();
		}
		if (start < this.equation.length()) {
			list.add(this.equation.substring(start));
		}
		listIter = list.iterator();
	}

	public String getEquation() {
		return equation;
	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#remove()
	 */
	public void remove() {
		throw new UnsupportedOperationException("not implemented"); //$NON-NLS-1$
		
	}

	private static final Pattern markup = Pattern.compile("<(\\w+)>"); //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see java.util.Iterator#next()
	 */
	public String next() {
		isUnit = false;
		isNumerator = false;
		isDenominator = false;
		// The flags are cleared first, so an untagged item leaves all three false. Only the first
		// tag found is read, and everything up to the end of that tag is cut off.
		String nextItem = listIter.next();
		Matcher matcher = markup.matcher(nextItem);
		int end = 0;
		if (matcher.find()) {
			isUnit = "fraction".equals(matcher.group(1)); //$NON-NLS-1$
			isNumerator = "numerator".equals(matcher.group(1)); //$NON-NLS-1$
			isDenominator = "denominator".equals(matcher.group(1)); //$NON-NLS-1$
			end = matcher.end();
		}
		return nextItem.substring(end);
	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
		return listIter.hasNext();
	}
	
	public boolean isUnit() {
		return isUnit;
	}
	
	public boolean isNumerator() {
		return isNumerator;
	}

	public boolean isDenominator() {
		return isDenominator;
	}
	
	public boolean isFractionPart() {
		return isNumerator || isDenominator;
	}

	public void reset() {
		listIter = list.iterator();
		isUnit = false;
		isNumerator = false;
		isDenominator = false;
	}
	
	public String toString() {
		return String.format("FractionEquationIterator: equation: `%s', hasNext: %s", equation, hasNext()); //$NON-NLS-1$
	}
	
	/**
	 * The cache ignores indent, so a later call with a different indent returns the first result.
	 */
	private transient String toHtml;

	public String toHtml(String indent) {
		if (toHtml == null) {
			// Rewinds the shared iterator, so any iteration a caller has in progress starts over.
			reset();
			StringBuilder result = new StringBuilder();
			String word;
			result.append("<table border=0 cellspacing=0 cellpadding=0><tr>"); //$NON-NLS-1$
			if (indent != null) {
				result.append("<td rowspan=2>&nbsp;"); //$NON-NLS-1$
				result.append(indent);
				result.append(" =&nbsp;"); //$NON-NLS-1$
			}
			while (hasNext()) {
				word = next();
				// In the top row, numerators go into underlined cells aligned to the bottom.
				// Denominators and empty pieces add nothing here, and every other piece gets a
				// cell that spans both rows.
				if (isFractionPart() || word.equals("")) { //$NON-NLS-1$
					if (isNumerator()) {
						result.append("<td valign=bottom align=center><u>"); //$NON-NLS-1$
						result.append(word);
						result.append("</u>"); //$NON-NLS-1$
					}
				}
				else {
					result.append("<td rowspan=2 align=right valign=middle>"); //$NON-NLS-1$
					result.append(word);
					if (isUnit()) {
						result.append("&nbsp;"); //$NON-NLS-1$
					}
				}
			}
			// The second pass writes only denominators into the lower row. The final reset leaves
			// the iterator at the start for callers.
			reset();
			result.append("<tr>"); //$NON-NLS-1$
			while (hasNext()) {
				word = next();
				if (isDenominator()) {
					result.append("<td valign=top align=center>"); //$NON-NLS-1$
					result.append(word);
				}
			}
			result.append("<td rowspan=2>&nbsp;</table>"); //$NON-NLS-1$
			reset();
			toHtml = result.toString();
		}
		return toHtml;
	}
}
