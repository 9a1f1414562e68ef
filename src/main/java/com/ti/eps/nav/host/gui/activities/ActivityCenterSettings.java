package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Class that provides a central repository of information for color/fonts, etc.
 * that should be used by the Activity Center.
 * 
 */
public class ActivityCenterSettings
{
	private static Font shownFont;
	private static Font hiddenFont;
	private static Color shownColor;
	private static Color hiddenColor;

	private static Color selectionColor = new Color(0x99, 0x99, 0xff);

	private static Color fillColor = new Color(0xff, 0x99, 0x00);
	private static Color defaultTeacherColor = new Color(0x00, 0xff, 0x00);
	private static Color defaultStudentColor = Color.WHITE;

	/**
	 * Accessor method for the selection color.
	 * 
	 * @return the selection color.
	 */
	public static Color getSelectionColor()
	{
		return selectionColor;
	}
	
	/**
	 * Teachers always get the teacher color; every other person, including null, gets the fill
	 * color.
	 */
	public static Color getFillColor(Person person) {
		if (person instanceof Teacher) {
			return getDefaultTeacherColor();
		} else {
			return fillColor;
		}
	}

	/**
	 * Accessor method for the default teacher color.
	 * 
	 * @return the default teacher color.
	 */
	public static Color getDefaultTeacherColor()
	{
		return defaultTeacherColor;
	}

	/**
	 * Accessor method for the default student color.
	 * 
	 * @return the default student color.
	 */
	public static Color getDefaultStudentColor()
	{
		return defaultStudentColor;
	}

	public static Color getForegroundColor()
	{
		return (Color.white);
	}

	public static Color getBackgroundColor()
	{
		return (Color.black);
	}

	public static Color getBorderColor()
	{
		return (Color.black);
	}

	public static Color getAxesColor()
	{
		return (Color.RED);
	}

	public static Color getAxesLabelColor()
	{
		return (Color.white);
	}

	public static Color getGridColor()
	{
		return (Color.gray);
	}

	public static Color getTickMarkColor()
	{
		return (Color.RED);
	}

	/**
	 * Max number of bars/objects to be shown in the tooltip.
	 */
	public static int MAX_TOOL_TIP_DATA_OBJECTS = 8;

	public final static Font getShownDataFont()
	{
		// The font is computed once and cached; later changes to the font scale or look and feel
		// are not picked up.
		if (shownFont == null)
		{
			shownFont = UIManager.getFont("TextField.font");
			shownFont = GuiUtils.scaleFont(shownFont, Activities.getFontScale());
		}
		return (shownFont);
	}

	public final static Font getHiddenDataFont()
	{
		if (hiddenFont == null)
		{
			hiddenFont = getShownDataFont().deriveFont(Font.ITALIC);
		}
		return (hiddenFont);
	}

	public final static Color getShownDataColor()
	{
		if (shownColor == null)
		{
			// A temporary table is created only to read the look and feel's default table
			// foreground.
			shownColor = new JTable().getForeground();
		}
		return (shownColor);
	}

	public final static Color getHiddenDataColor()
	{
		if (hiddenColor == null)
		{
			
			// Brightness is raised by 0.4 and capped at 1.0; a shown brightness of 0.2 becomes
			// 0.6, while 0.8 becomes 1.0.
			float[] hsb = Color.RGBtoHSB(getShownDataColor().getRed(), getShownDataColor().getGreen(), getShownDataColor().getBlue(), null);
			hiddenColor = new Color(Color.HSBtoRGB(hsb[0], hsb[1], (float) Math.min(hsb[2]+.4, 1.0)));
		}
		return (hiddenColor);

	}
}
