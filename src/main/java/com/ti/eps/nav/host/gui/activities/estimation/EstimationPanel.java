package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.Person;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class EstimationPanel extends JPanel {

    /**
     * Scaled once from the font in effect when the panel is built.
     */
    private Font ACTIVITIES_FONT = GuiUtils.scaleFont(getFont(),
                                                      Activities.getFontScale());
    
    /**
     * Represents the width of the border to be rendered around a selected panel.
     */
    private static final int SELECTION_BORDER_WIDTH = 8;
    protected EstimationUserData data;

    /**
     * @param data the estimation shown by this panel
     */
    protected EstimationPanel(EstimationUserData data) {
        this.data = data;
        updatePersonName();
    }

    public Rectangle getClientArea() {
        int w = getWidth() - getInsets().left - getInsets().right;
        int h = getHeight() - getInsets().top - getInsets().bottom;
        int size = Math.min(w, h);
        // Centers a square of the smaller dimension within the insets.
        int xStart = (w - size) / 2 + getInsets().left;
        int yStart = (h - size) / 2 + getInsets().top;
        return new Rectangle(xStart,yStart, size, size);
        
    }

    /**
     * Retrieves the area in which the entire estimation panel should be painted, including the
     * selection outline of the panel.
     */
    public Rectangle getDrawingArea() {
        return getClientArea();
    }
    
    /**
     * Get the shape area which represents the shape of the estimation panel.
     * 
     * @return a subset of the drawing area in which the estimation panel should be painted.
     */
    public Rectangle getShapeArea() {
        // Takes the largest centered square in the client area and shrinks it by 5% on each side:
        // for a 200px square, the shape gets 180px at offset 10.
        Rectangle r = getClientArea();
        if (r.width < r.height) {
            int diff = r.height - r.width;
            r.y += diff / 2;
            r.height = r.width;
        } else {
            int diff = r.width - r.height;
            r.x += diff / 2;
            r.width = r.height;
        }
        
        double inset = .05 * r.width;
        double sizeInset = 2 * inset;
        r.setBounds((int)(r.x + inset), (int)(r.y + inset), (int)(r.width - sizeInset), (int)(r.height - sizeInset));
        
        return r;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy of the Graphics is used so the stroke and hints set in setupPaint do not leak to
        // other painting.
        Graphics2D g2d = (Graphics2D)g.create();

        setupPaint(g2d);
        
        /* Paint selection background */
        Selection selection = Activities.getInstance().getActivityData().getActivitySelectionManager().getSelection();
        // With no selection, nothing is highlighted.
        boolean isSelected =  selection == null ? false : selection.contains(data);
        if (isSelected) {
            g2d.setColor(getSelectionColor());

            Rectangle drawArea = getDrawingArea();
            Rectangle shapeArea = getShapeArea();
            // Limits the selection outline to 8px and to half of the margin between the drawing
            // area and the shape, on both axes.
            int selectionBorderWidth = Math.min(SELECTION_BORDER_WIDTH, (drawArea.width - shapeArea.width)/2);
            selectionBorderWidth = Math.min(selectionBorderWidth, (drawArea.height - shapeArea.height)/2);
            
            int roundness = selectionBorderWidth;
            g2d.fillRoundRect(drawArea.x + selectionBorderWidth/2, drawArea.y + selectionBorderWidth/2, 
                              drawArea.width - selectionBorderWidth, drawArea.height - selectionBorderWidth,
                              roundness, roundness);

        }
    }

    /**
     * Initializes the given graphics context such that it is prepared to paint this estimation panel.  This
     * is where rendering hints should be set, and other graphics settings should be established.
     *
     * @param g2d The graphics context used when painting this panel
     */
    protected void setupPaint(Graphics2D g2d) {
        // The stroke grows with the panel: 1px below 150px width, 3px at 300px.
        int strokeWidth = 1 + getWidth() / 150;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(new BasicStroke(strokeWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,1));
        
    }

    protected void updatePersonName() {
        // When student attribution is on, the title border shows the user's nickname; otherwise an
        // empty border is set, so the name and its space go away.
        if (Activities.getInstance().getActivityData().getActivityConfiguration().getActivitySpaceConfiguration().getStudentAttribution()) {
            setBorder(BorderFactory.createTitledBorder(null,data.getUser().getNickName(),TitledBorder.LEADING,TitledBorder.TOP,ACTIVITIES_FONT));
        }
        else {
            setBorder(BorderFactory.createEmptyBorder());
        }
    }

    protected Color getBorderColor() {
        return ActivityCenterSettings.getBorderColor();
    }

    protected Color getShapeColor() {
        return ActivityCenterSettings.getForegroundColor();
    }

    protected Color getFillColor(Person person) {
       return ActivityCenterSettings.getFillColor(person);
    }

    protected Color getSelectionColor() {
        return ActivityCenterSettings.getSelectionColor();
    }

    protected double getFillPercent() {
        return .9d;
    }

    public Shape getRegularPolygon(int sides, double length, int xStart, int yStart) {
        Polygon p = new Polygon();
        int x = (int)(length / 2);
        // Vertices start at the top and go clockwise; the rotation by PI plus half a slice turns
        // the polygon so a flat edge lies along the top.
        double sliceAngle = 2 * Math.PI / sides;
        for (int i = 0; i < sides; i++) {

            p.addPoint((int)(x * Math.sin(sliceAngle * i)),
                       (int)(x * -Math.cos(sliceAngle * i)));
        }
        Area pArea = new Area(p);
        AffineTransform at = new AffineTransform();
        // Moves the center from the origin to (xStart + length/2, yStart + length/2).
        at.translate(x + xStart, x + yStart);
        at.rotate(Math.PI + sliceAngle / 2);
        return pArea.createTransformedArea(at);
    }

    EstimationUserData getData() {
        return data;
    }

    void setData(EstimationUserData data) {
        this.data = data;
    }

}
