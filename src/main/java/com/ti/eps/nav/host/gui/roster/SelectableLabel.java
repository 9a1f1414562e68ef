package com.ti.eps.nav.host.gui.roster;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <code>SelectableLabel</code> is a component that shows an icon over a
 * label and can be selected. When selected, the label is drawn with the
 * text highlight colors and the icon is blended with the highlight color.
 *
 */
public class SelectableLabel extends JPanel
{

    /** Default gap between icon and label, in pixels. */
    private static final int DEFAULT_GAP = 2;

    /**
     * font and color record what was last set so the label can be restored after selection.
     */
    private boolean selected;
    private JLabel label;
    private Font font;
    private Color color;
    private ColoredIconLabel icon;
    private Icon cachedUnselected;
    private ImageIcon cachedSelected;
    private Color statusColor;

    /** Gap between the icon and the label, in pixels. */
    private int iconGap = DEFAULT_GAP;

    /**
     * Creates a <code>SelectableLabel</code> with an icon over a label.
     *
     * @param text the text of the label.
     * @param aIcon the icon for the label.
     */
    public SelectableLabel(String text, Icon aIcon)
    {
        super();

        setLayout(new IconLayout());
        setOpaque(false);
        setFocusable(true);

        // setFont and setForeground are null-guarded because the superclass constructor can call
        // them before label exists.
        label = new JLabel(text, SwingConstants.LEADING);

        // The fields are still null at this point, since field setters run only after
        // construction; these checks never apply here.
        if (font != null) {
            label.setFont(font);
        }
        if (color != null) {
            label.setForeground(color);
        }

        icon = new ColoredIconLabel(aIcon);
        cachedUnselected = aIcon;

        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        // The background only shows once setSelected makes the label opaque.
        label.setBackground(UIManager.getColor("textHighlight"));

        icon.setBackground(UIManager.getColor("textHighlight"));

        add(icon, IconLayout.ICON);
        add(label, IconLayout.LABEL);
    }

    /**
     * Sets the text label of the label.
     * @param text the new text for the label text.
     */
    public void setLabel(String text)
    {
        label.setText(text);
    }

    /**
     * Sets the font for the label.
     *
     * @param font the new font
     */
    public void setFont(Font font)
    {
        this.font = font;
        if (label != null) {
            label.setFont(font);
        }
    }

    /**
     * Sets the foreground or text color of the label. The icon color is
     * set using <code>setStatusColor</code> as the icon is a ColoredIcon and
     * supports the concept of a color.
     *
     * @param color the new forground color of the label.
     */
    public void setForeground(Color color)
    {
        this.color = color;
        if (label != null) {
            label.setForeground(color);
        }
    }

    /**
     * Changes the color of the status lamp. It does this by setting the
     * color of the <code>ColoredIcon</code>.
     *
     * @param color the new color for the icon
     */
    public void setStatusColor(Color color)
    {
        // The icon's color changes but the cached highlighted image is not rebuilt.
        icon.setColor(color);
        repaint();
    }

    /**
     * Returns the current status color of this label.
     *
     * @return the on or off color of the status light.
     */
    public Color getStatusColor(Color color)
    {
        return icon.getColor();
    }

    /**
     * Changes the state of the label to either UI selected state
     * (indicated by highlighted label and icon) or non-selected state.
     *
     * @param state whether the label is selected true, false
     */
    public void setSelected(boolean state)
    {
        // Throws when called off the event thread rather than queuing the work.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("Shouldn't update UI from non event thread");
        }

        selected = state;
        // Making the label opaque shows its highlight background; when not opaque, the panel
        // behind shows through.
        label.setOpaque(state);

        if (state) {
            label.setForeground(UIManager.getColor("textHighlightText"));
            createSelectedIcon();
            icon.setIcon(cachedSelected);
        }
        else {
            // Restores the last color given to setForeground; if none was set, null reverts to the
            // inherited color.
            label.setForeground(color);
            icon.setIcon(cachedUnselected);
        }

        // Paints at once instead of waiting for a queued repaint.
        paintImmediately(0, 0, getWidth(), getHeight());
    }   //  setSelected

    /**
     * Indicates whether or not this label is selected.
     *
     * @return the value of the <code>selected</code> property.
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Sets the icon for the label.
     *
     * @param aIcon the new icon for the label.
     */
    public void setIcon(ImageIcon aIcon)
    {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("Shouldn't update UI from non event thread");
        }

        icon.setIcon(aIcon);
        cachedUnselected = aIcon;
        // The old highlighted image is discarded so that the next selection derives one from the
        // new icon.
        cachedSelected = null;
        // Reapplies the current state so that a selected label shows the highlighted version of
        // the new icon.
        setSelected(selected);
    }   //  setIcon

    /**
     * Returns <tt>true</tt> if the label or icon contains (<code>x</code>,
     * <code>y</code>). The location passed in is relative to this
     * component's origin. Overridden so that only the areas of the label
     * and the icon respond.
     *
     * @param x the x location to test.
     * @param y the y location to test.
     * @return <tt>true</tt> if this component contains <tt>x,y</tt>;
     *      otherwise <tt>false</tt>
     */
    public boolean contains(int x, int y)
    {
        // Only the icon and label respond, so clicks in the padding around them pass through.
        return icon.getBounds().contains(x, y) || label.getBounds().contains(x, y);
    }   //  contains

    private void createSelectedIcon()
    {
        // Built once per icon and then reused until setIcon clears it.
        if (cachedSelected != null) {
            return;
        }

        HighlightFilter filter = new HighlightFilter(UIManager.getColor("textHighlight"));

        FilteredImageSource imageSource
            = new FilteredImageSource(((ImageIcon) icon.getIcon()).getImage().getSource(), filter);

        Image image = Toolkit.getDefaultToolkit().createImage(imageSource);

        cachedSelected = new ImageIcon(image);
    }   //  createSelectedIcon

    /**
     * Sets the tooltip location to the location of the embedded label.
     *
     * @param event the mouse event used to determine the tooltip location,
     *  not used.
     *
     * @return the location of the tooltip.
     */
    public Point getToolTipLocation(MouseEvent event)
    {
        return label.getLocation();
    }   //  getToolTipLocation

    public String toString()
    {
        return "SelectableLabel [label=" + label.getText() + ", selected=" + selected + "]";
    }   //  toString

    /**
     * <code>IconLayout</code> is an implementation of a <code>LayoutManager</code>
     * that arranges the icon above the label of a <code>SelectableLabel</code>.
     */
    private static class IconLayout implements LayoutManager
    {

        /** Name for icon component in layout manager. */
        public static final String ICON = "icon";

        /** Name for label component in layout manager. */
        public static final String LABEL = "lable";

        /** Default gap between the icon and label, in pixels. */
        private static final int DEFAULT_ICON_GAP = 3;

        /** Reference to <code>icon</code> component. */
        private Component icon;

        /** Reference to <code>label</code> component. */
        private Component label;

        /** Gap between the icon and the label, in pixels. */
        private int iconGap = DEFAULT_ICON_GAP;

        public void addLayoutComponent(String name, Component comp)
        {
            if (ICON.equals(name)) {
                icon = comp;
            }
            else if (LABEL.equals(name)) {
                label = comp;
            }
            else {
                throw new IllegalArgumentException("invalid component name: " + name);
            }
        }   //  addLayoutComponent

        public void layoutContainer(Container parent)
        {
            Dimension size = parent.getSize();
            Insets insets = parent.getInsets();

            Rectangle bounds = new Rectangle();

            // Centers the icon within the insets, e.g. width 100 with insets 5 and 5 and an icon
            // width of 20 gives x = 45 - 10 + 5 = 40.
            int x = size.width - (insets.left + insets.right);
            x /= 2;
            bounds.x = x - icon.getPreferredSize().width / 2 + insets.left;
            bounds.y = insets.top;
            bounds.width = icon.getPreferredSize().width;
            bounds.height = icon.getPreferredSize().height;

            icon.setBounds(bounds);

            // A label that is wider than the panel is clipped, and its full text goes into the
            // panel tooltip.
            int labelWidth = Math.min(label.getPreferredSize().width, size.width);
            int cx = size.width / 2;
            if (labelWidth < label.getPreferredSize().width) {
                ((JComponent) parent).setToolTipText(((JLabel) label).getText());
            }
            else {
                ((JComponent) parent).setToolTipText(null);
            }
            label.setLocation(insets.left + (cx - labelWidth / 2), insets.top + icon.getSize().height + iconGap);
            // The height is clamped to the space left below the icon; that can be negative when
            // the panel is too short.
            int labelHeight = Math.min(label.getPreferredSize().height, size.height - label.getLocation().y);
            label.setSize(labelWidth, labelHeight);
        }   //  layoutContainer

        public Dimension minimumLayoutSize(Container parent)
        {
            // The minimum equals the preferred size, so the layout never asks to shrink.
            return preferredLayoutSize(parent);
        }   //  minimumLayoutSize

        public Dimension preferredLayoutSize(Container parent)
        {
            Dimension dim = new Dimension();
            Insets insets = parent.getInsets();
            dim.width = insets.left + insets.right + Math.max(label.getPreferredSize().width, icon.getPreferredSize().width);
            dim.height = insets.top + insets.bottom + icon.getPreferredSize().height + iconGap + label.getPreferredSize().height;
            return dim;
        }   //  preferredLayoutSize

        public void removeLayoutComponent(Component comp)
        {
            if (comp == icon) {
                icon = null;
            }
            else if (comp == label) {
                label = null;
            }
        }   //  removeLayoutComponent

    }   //  IconLayout

    /**
     * <code>HighlightFilter</code> is an image filter used to create an
     * icon that looks like the original image but as if it is "under a
     * spotlight", by blending 50% of the highlight color into the icon.
     *
     *
     */
    private static class HighlightFilter extends RGBImageFilter
    {

        /**
         * Unused; the blend below has 0.5 written in.
         */
        private double percent = 0.5d;
        private Color highlight;

        /**
         * Creates a <code>HighlightFilter</code>
         *
         * @param aHighlight the highlight color to blend in at 50%
         */
        public HighlightFilter(Color aHighlight)
        {
            super();
            highlight = aHighlight;
        }   //  HighlightFilter

        public int filterRGB(int x, int y, int rgb)
        {
            int red = (rgb >> 16) & 0xFF;
            int green = (rgb >> 8) & 0xFF;
            int blue = (rgb >> 0) & 0xFF;

            // Averages each channel with the highlight, e.g. red 200 with highlight 0 gives 100.
            red = (int) (highlight.getRed() * 0.5 + red * 0.5);
            green = (int) (highlight.getGreen() * 0.5 + green * 0.5);
            blue = (int) (highlight.getBlue() * 0.5 + blue * 0.5);

            // With 8-bit inputs, a 50/50 average always stays within 0 to 255; the clamps only
            // guard the range.
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }

            // Keeps the original alpha so transparent pixels stay transparent.
            rgb &= 0xFF000000;
            rgb |= red << 16;
            rgb |= green << 8;
            rgb |= blue << 0;

            return rgb;
        }   //  filterRGB

    }   //  HighlightFilter

}   //  SelectableLabel
