package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.nav.host.gui.activities.UserEquation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>
 * Used in calculation GUIs to pretty print (draw) the user equation.
 * </p>
 */
public class EquationRenderer extends DefaultTableCellRenderer
{
	private final static int UNIT_FRAC_SEP_WIDTH = 3;
	private final static int BORDER_THICKNESS = 1;
	private final static int FRACTION_BAR_HEIGHT = 1;

	private boolean hasFraction;
	
	private boolean isFractionHeight = false;

	
	
	private Object value;

	/**
	 * Constructor for the EquationRenderer class.
	 */
	public EquationRenderer()
	{
		super();
	}

	public EquationRenderer(Font font)
	{
		this();
		this.setFont(font);
	}

	/**
	 * Gets the TableCellRenderer Component.
	 * 
	 * @param table - Table parameter
	 * @param value - Used for retrieving a Cell's value
	 * @param isSelected - Boolean test on if the Cell is selected
	 * @param hasFocus - Boolean function testing if a Cell has focus
	 * @return Component that has been overridden by the EquationRenderer
	 *         telling which Cell to look through
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	private Dimension preferredSize = new Dimension();

	@Override
	public void setValue(Object anObject)
	{
		if (anObject instanceof UserEquation)
		{
			UserEquation eq = (UserEquation) anObject;
			// The renderer treats an equation as fractional only when it is valid and its text
			// contains FRAC_CHAR. This decides the row height and the paint path.
			hasFraction = eq.isValid() && eq.getAsString().contains(FRAC_CHAR);
		}
		else if (anObject instanceof EquationHandler)
		{
			hasFraction = ((EquationHandler) anObject).isValid() && ((EquationHandler) anObject).getAsString().contains(FRAC_CHAR);
		}
		else
		{
			// An iterator is drawn part by part, its plain text and its fractions alike
			hasFraction = anObject instanceof FractionEquationIterator;
		}
		// The value is kept so that paintComponent can draw the equation itself instead of its
		// plain text.
		value = anObject;
		super.setValue(anObject);
	}
	
	
	public void forceFractionHeight()
	{
		// Once set, every value is given the two-line height, whether or not it has a fraction.
		isFractionHeight=true;
	}

	/**
	 * Overrides getPreferredSize, setting the Width and Height
	 * 
	 * @return Dimension Preferred Dimension based on Font metrics
	 */
	@Override
	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		// The width is fixed by a sample string, not measured from the current value.
		int singleLineWidth = fm.stringWidth("1000 1000");

		int h1 = fm.getHeight();
		// A fraction needs two text lines plus the one-pixel bar.
		int h2 = 2 * fm.getHeight() + FRACTION_BAR_HEIGHT;
		
		// The same Dimension is reused on every call, so callers must not keep or change it.
		preferredSize.setSize(singleLineWidth,isFractionHeight||hasFraction? h2 : h1);
		
		return preferredSize;
	}

	private final static String UNIT_CHAR = "\u2423";
	private final static String FRAC_CHAR = "\uF01E";

	/**
	 * A character class that matches either the unit separator or the fraction marker.
	 */
	private final static Pattern FRAC_PATTERN = Pattern.compile("[" + UNIT_CHAR + FRAC_CHAR + "]");

	/**
	 * Overrides JComponent's paintComponent, painting the Equation string
	 * 
	 * @param g -
	 *            Graphics parameter
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		if ((value instanceof UserEquation) || (value instanceof FractionEquationIterator) || (value instanceof EquationHandler))
		{
			String query = null;
			FractionEquationIterator queryIt = null;
			if (value instanceof UserEquation)
			{
				queryIt = ((UserEquation) value).getTargetEquation().fractionIterator();
			}
			else if (value instanceof EquationHandler)
			{
				queryIt = ((EquationHandler) value).fractionIterator();
			}
			else
			{
				queryIt = (FractionEquationIterator) value;
				queryIt.reset();
			}

			if (isOpaque())
			{ // paint background if opaque to true
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(getForeground());
			}

			if (hasFraction)
			{
				FontMetrics fm = getFontMetrics(this.getFont());
				Dimension size = getSize();

				int ascent = fm.getMaxAscent();
				int singleLineHeight = fm.getHeight();
				// With an ascent of 10 this gives 10 + 1 + 1 + 1 + 5 = 18.
				int height = ascent + FRACTION_BAR_HEIGHT + 1 + BORDER_THICKNESS + ascent / 2;
				int x = BORDER_THICKNESS;
				int y = BORDER_THICKNESS + ascent;
				while (queryIt.hasNext())
				{
					String text = queryIt.next();
					// The iterator gives out plain text parts, then numerator and denominator
					// pairs. A numerator is held in query until its denominator arrives.
					if (!queryIt.isFractionPart())
					{
						query = null;
						if (text.length() > 0)
						{
							// Non-fraction text is shifted down by half an ascent, so it sits
							// level with the fraction bar at y.
							g.drawString(text, x, y - FRACTION_BAR_HEIGHT + ascent / 2);
							x += fm.stringWidth(text) + UNIT_FRAC_SEP_WIDTH;
						}
					}
					else if (queryIt.isNumerator())
					{
						query = text;
						continue;
					}
					else
					{
						// query must already hold the numerator here; a denominator with no
						// numerator before it would pass null.
						int qw = fm.stringWidth(query);
						int dw = fm.stringWidth(text);
						int mw = Math.max(qw, dw);
						// The numerator and denominator are each centred over the width of the
						// wider of the two.
						g.drawLine(x, y, x + mw - 1, y);
						g.drawString(query, x + mw / 2 - qw / 2, y - FRACTION_BAR_HEIGHT);
						g.drawString(text, x + mw / 2 - dw / 2, y + ascent);
						x += mw;
					}
				}
			}
			else
			{
				// Values that are not fractional are drawn from their string form, which for
				// EquationHandler is getAsString().
				String eqnContent = String.valueOf(value);
				if (value instanceof EquationHandler)
				{
					eqnContent = ((EquationHandler) value).getAsString();
				}

				// draw the content
				FontMetrics fontMetrics = g.getFontMetrics();
				Insets insets = getInsets();
				int height = getHeight();
				g.drawString(
						eqnContent,
						insets.left,
						insets.top + (height / 2) + (fontMetrics.getMaxAscent() / 2) - (fontMetrics.getMaxDescent() / 2));
			}
		}
		else
		{
			super.paintComponent(g); // draws the formatting for a String in a
			// column
		}
	}

	/**
	 * Paints the equation on the given JComponent (table cell) graphics object.
	 * 
	 * @param g -
	 *            Graphics parameter
	 * @param component -
	 *            javax.swing.JComponent parameter
	 * @param eqn -
	 *            Object parameter for equation to paint
	 */
	public static void paintEquation(Graphics g, JComponent component, Object eqn)
	{
		if (component.isOpaque())
		{ // paint background if opaque to true
			g.setColor(component.getBackground());
			g.fillRect(0, 0, component.getWidth(), component.getHeight());
			g.setColor(component.getForeground());
		}
		// The bounds start at the left inset, but the width is the full component width.
		paintEquation(g, component, eqn, new Rectangle(component.getInsets().left, 0, component.getWidth(), component.getHeight()));

	}

	/**
	 * Calculates the size of an equation for the given graphics object in the
	 * given bounds.
	 * 
	 * 
	 * @param fm -
	 *            the FontMetrics of the Graphics object
	 * @param eqn -
	 *            Object to measure
	 * @return - the Dimension of the equation's bounds
	 */
	public static Dimension calculateSize(FontMetrics fm, Object eqn)
	{
		// calcuate the size of the equation.
		Dimension size = new Dimension();

		// Unlike paintComponent, EquationHandler is not treated as fractional here, so it takes
		// the toString branch.
		if ((eqn instanceof UserEquation) || (eqn instanceof FractionEquationIterator))
		{
			String query = null;
			FractionEquationIterator queryIt = null;
			if (eqn instanceof UserEquation)
			{
				queryIt = ((UserEquation) eqn).getTargetEquation().fractionIterator();
			}
			else
			{
				queryIt = (FractionEquationIterator) eqn;
			}

			int ascent = fm.getMaxAscent();
			int descent = fm.getMaxDescent();
			int singleLineHeight = fm.getHeight();
			// Worked out, but not used for the result.
			int height = singleLineHeight + BORDER_THICKNESS - descent / 2 + ascent / 2;
			int x = 0;
			int y = BORDER_THICKNESS + singleLineHeight - FRACTION_BAR_HEIGHT + FRACTION_BAR_HEIGHT + ascent;
			while (queryIt.hasNext())
			{
				String text = queryIt.next();
				if (!queryIt.isFractionPart())
				{
					query = null;
					if (text.length() > 0)
					{
						// The width adds only the text and a gap after units and fractions. Height
						// comes from y plus the descent.
						x += fm.stringWidth(text);
						if (queryIt.isUnit())
						{
							x += UNIT_FRAC_SEP_WIDTH;
						}
					}
				}
				else if (queryIt.isNumerator())
				{
					query = text;
					continue;
				}
				else
				{
					int qw = fm.stringWidth(query);
					int dw = fm.stringWidth(text);
					x += Math.max(qw, dw) + UNIT_FRAC_SEP_WIDTH;
				}
			}
			size.width = x;
			size.height = y + descent;
			// The iterator is reset, so an iterator passed in can still be painted after it has
			// been measured.
			queryIt.reset();
		}
		else
		{
			size.height = fm.getHeight();
			size.width = fm.stringWidth(eqn.toString());
		}

		return size;
	}

	/**
	 * Paints the equation on the given JComponent (table cell) graphics object
	 * in the provided bounds.
	 * 
	 * @param g -
	 *            Graphics parameter
	 * @param component -
	 *            javax.swing.JComponent parameter
	 * @param eqn -
	 *            Object parameter for equation to paint
	 * @param bounds -
	 *            Rectangle parameter
	 */
	public static void paintEquation(Graphics g, JComponent component, Object eqn, Rectangle bounds)
	{
		if (eqn != null)
		{ // only attempt rendering of non-null equations

			// logic for rendering depends on the type of the equation object
			if ((eqn instanceof UserEquation) || (eqn instanceof FractionEquationIterator))
			{

				// get the fraction iterator
				String query = null;
				FractionEquationIterator queryIt = null;
				if (eqn instanceof UserEquation)
				{
					queryIt = ((UserEquation) eqn).getTargetEquation().fractionIterator();
				}
				else
				{
					queryIt = (FractionEquationIterator) eqn;
				}
				// The iterator is reset first, so one that has already been walked, by
				// calculateSize for example, paints from the start.
				queryIt.reset();

				// the fraction bar is drawn through the vertical middle of the
				// bounds.
				FontMetrics fm = component.getFontMetrics(component.getFont());
				int ascent = fm.getMaxAscent();
				int descent = fm.getMaxDescent();
				int height = fm.getHeight();
				// The baseline puts plain text centred on the bounds' middle, where the fraction
				// bar is drawn.
				int baseline = (bounds.y + bounds.height / 2) - descent / 2 + ascent / 2;
				int qy = (bounds.y + bounds.height / 2) - FRACTION_BAR_HEIGHT;
				// The two FRACTION_BAR_HEIGHT terms cancel, so the denominator baseline is one
				// ascent below the bar.
				int dy = (bounds.y + bounds.height / 2) - FRACTION_BAR_HEIGHT + FRACTION_BAR_HEIGHT + ascent;
				int x = bounds.x;
				int count = 0;
				while (queryIt.hasNext())
				{
					count++;
					String text = queryIt.next();
					if (!queryIt.isFractionPart())
					{
						query = null;
						if (text.length() > 0)
						{
							g.drawString(text, x, baseline);
							x += fm.stringWidth(text);
							if (queryIt.isUnit())
							{
								x += UNIT_FRAC_SEP_WIDTH;
							}
						}
					}
					else if (queryIt.isNumerator())
					{
						query = text;
						continue;
					}
					else
					{
						int qw = fm.stringWidth(query);
						int dw = fm.stringWidth(text);
						int mw = Math.max(qw, dw);
						g.drawLine(x, bounds.y + bounds.height / 2, x + mw - 1, bounds.y + bounds.height / 2);
						g.drawString(query, x + mw / 2 - qw / 2, qy);
						g.drawString(text, x + mw / 2 - dw / 2, dy);
						// Unlike paintComponent, this path leaves a gap after each fraction, which
						// matches calculateSize.
						x += mw + UNIT_FRAC_SEP_WIDTH;
					}
				}
			}
			else
			{
				// in all other cases just do a simple draw - equation is
				// supposed to be a string.
				FontMetrics fm = component.getFontMetrics(component.getFont());
				int height = bounds.height;
				g.drawString(eqn.toString(), bounds.x, bounds.y + height / 2 - fm.getMaxDescent() / 2 + fm.getMaxAscent() / 2);
			}
		}
	}

	public static Dimension getPreferredSize(String equation, JComponent component, boolean containsFraction)
	{
		FontMetrics fm = component.getFontMetrics(component.getFont());
		int singleLineWidth = fm.stringWidth(equation);

		int h1 = fm.getHeight();
		// The height is the same as the instance getPreferredSize; here the width is measured from
		// the given string.
		int h2 = 2 * fm.getHeight() + FRACTION_BAR_HEIGHT;

		Dimension dimension = new Dimension();
		dimension.setSize(singleLineWidth, containsFraction ? h2 : h1);
		return dimension;
	}

}
