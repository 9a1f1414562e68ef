package com.ti.eps.nav.host.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A class that renders a title bar as a border around a Swing component (such as a <code>JPanel</code>). The border
 * is filled with the active window title bar color as defined by the current Swing look and feel.
 * 
 * <P>
 * The title text is rendered in white text with a drop shadow that is slightly darker than the color of the title bar
 * itself.
 * 
 */
public class TitleBarBorder implements Border {

    /**
     * The default padding (distance between the border edges and the text).
     */
    private static final int DEFAULT_PADDING = 4;

    /**
     * The top paint color.
     */
    private final Color top = new Color(63, 151, 255);

    /**
     * The first middle paint color.
     */
    private final Color middle1 = new Color(0, 85, 229);

    /**
     * The second middle paint color.
     */
    private final Color middle2 = new Color(2, 106, 254);

    /**
     * The bottom paint color.
     */
    private final Color bottom = new Color(0, 70, 224);

    /**
     * The active caption color.
     */
    private final Color captionColor;
    
    /**
     * The active caption border color.
     */
    private final Color captionBorderColor;
    
    /**
     * The window text color.
     */
    private final Color windowTextColor;

    /**
     * The text shadow color.
     */
    private final Color captionTextShadowColor;

    /**
     * The title for this border.
     */
    private String title;

    /**
     * The font for this border title text.
     */
    private Font font;

    /**
     * The padding around the title text.
     */
    private int padding;

    /**
     * Create a title bar border instance with the specified title text and default padding.
     * 
     * @param title
     *        the title for the title bar
     */
    public TitleBarBorder(String title) {
        // A null font means the look-and-feel title font is looked up on first use.
        this(title, null, DEFAULT_PADDING);
    }

    /**
     * Create a title bar border instance with the specified title text, font and default padding.
     * 
     * @param title
     *        the title for the title bar
     * @param font
     *        the font for the title text
     */
    public TitleBarBorder(String title, Font font) {
        this(title, font, DEFAULT_PADDING);
    }

    /**
     * Create a title bar border instance with the specified title text and padding.
     * 
     * @param title
     *        the title for the title bar
     * @param padding
     *        the padding for the title bar
     */
    public TitleBarBorder(String title, int padding) {
        this(title, null, padding);
    }

    /**
     * Create a title bar border instance with the specified title text, font and padding.
     * 
     * @param title
     *        the title for the title bar
     * @param font
     *        the font for the title text
     * @param padding
     *        the padding for the title bar
     */
    public TitleBarBorder(String title,
                          Font font,
                          int padding) {
        // Zero is accepted; only negative padding is refused.
        if ( padding < 0 ) {
            throw new IllegalArgumentException( "padding must be positive" );
        }
        
        this.title = title;
        this.font = font;
        this.padding = padding;
        
        this.captionColor = UIManager.getColor("activeCaption");
        this.captionBorderColor = UIManager.getColor("activeCaptionBorder");
        this.windowTextColor = Color.WHITE;
        
        // Throws NullPointerException if the look and feel defines no "activeCaption" color.
        this.captionTextShadowColor = captionColor.darker().darker();
    }

    public void paintBorder(Component c,
                            Graphics g,
                            int x,
                            int y,
                            int width,
                            int height) {

        // Create graphics.
        Graphics2D g2D = (Graphics2D) g.create();

        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Paint the background for the title.
        int captionHeight = calculateHeight(c);
        // Unused here; the height already includes both paddings through calculateHeight.
        int doublePadding = 2 * padding;
        int textPadding = padding;

        g2D.setColor(captionColor);
        g2D.fillRect(
            x,
            y,
            width,
            captionHeight);

        g2D.setFont(getFont(c));

        FontMetrics fm = g2D.getFontMetrics();

        g2D.setColor(captionTextShadowColor);
        // Shadow drawn first, one pixel right and down, so the white text drawn next sits over it.
        g2D.drawString(
            title,
            textPadding + 1,
            textPadding +
                fm.getMaxAscent() + 1);

        g2D.setColor(windowTextColor);
        g2D.drawString(
            title,
            textPadding,
            textPadding +
                fm.getMaxAscent());
        g2D.dispose();
    }

    public Insets getBorderInsets(Component c) {
        Insets insets = new Insets(0, 0, 0, 0);
        
        // Only the top inset is used: the title bar takes height 1 + font height + 2*padding, e.g.
        // 1+16+8=25 with the default padding of 4.
        insets.top = calculateHeight(c);
        
        return insets;
    }

    public boolean isBorderOpaque() {
        return (false);
    }

    private int calculateHeight(Component c) {
        FontMetrics fm = c.getFontMetrics(getFont(c));
        int fontHeight = fm.getHeight();
        int doublePadding = 2 * padding;
        
        // The extra 1 pixel sits below the text and padding.
        return (1 + fontHeight + doublePadding);
    }

    private Font getFont(Component c) {
        if ( font != null ) {
            return (font);
        } else {
            // Caches the look-and-feel font in the field, so a later change of look and feel does
            // not change this border's font.
            return (font = UIManager.getFont("InternalFrame.titleFont"));
        }
    }
}
