package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityDataAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityDataEvent;
import com.ti.eps.nav.host.gui.activities.ActivityPlotConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityPlotConfigurationListener;
import com.ti.eps.nav.host.gui.activities.CustomComponent;
import com.ti.eps.nav.host.gui.activities.FillAndMaintainAspectRatioFilter;
import com.ti.eps.nav.host.gui.activities.PlotConfiguration;
import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.PlotSettings;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.selection.SelectionManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The activity graph: grid, axes, the equations and the plotted points of the activity data, drawn
 * through a {@link GrapherTransformations} built from the window settings and the component size.
 */
public class Grapher extends JComponent {
    /** Distance in pixels within which a click hits a point or an equation. */
    private static final int HIT_DISTANCE = 4;
    /**
     * Equations are evaluated in the math context of the Java device code.
     */
    private static final MathContext javaMC = TiCalc.getMathContext(DBUSDeviceCode.JAVA);

    private final Activities activities;
    private final GrapherShapes shapes = new GrapherShapes();
    private Rectangle marquee;

    public Grapher(Activities activities) {
        this.activities = activities;
        setOpaque(true);
        setBackground(Color.white);
        setFocusable(true);
        // Built for its effect on this component; the reference is not kept.
        new MouseHandler(this);
        // The listeners below only schedule a repaint, which runs on the Swing event thread.
        activities.getActivityData().addActivityDataListener(new ActivityDataAdapter() {
            public void activityDataChanged(ActivityDataEvent event) {
                repaintLater();
            }

            public void activityTupleGroupsChanged(ActivityDataEvent event) {
                repaintLater();
            }

            public void activityDataCleared(ActivityDataEvent event) {
                repaintLater();
            }
        });
        activities.getActivityData().getActivityConfiguration().addActivityConfigurationListener(
                new ActivityConfigurationAdapter() {
                    public void activityConfigurationChanged(ActivityConfigurationEvent e) {
                        repaintLater();
                    }

                    public void backgroundImageChanged(ActivityConfigurationEvent e) {
                        repaintLater();
                    }
                });
        // the plots on or off, and their lists, are chosen in Plot Options and in Graph and Lists
        activities.getActivityData().getPlotConfiguration().addPlotConfigurationListener(
                new ActivityPlotConfigurationListener() {
                    public void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent e) {
                        repaintLater();
                    }
                });
        SelectionManager.getActivitySelectionManager().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent event) {
                repaintLater();
            }
        });
        // The window settings keep the graph size so size-dependent zooms (square) can use it.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                getWindowSettings().setGraphWidth(getWidth());
                getWindowSettings().setGraphHeight(getHeight());
            }
        });
    }

    private void repaintLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                repaint();
            }
        });
    }

    public WindowSettings getWindowSettings() {
        return activities.getActivityData().getActivityConfiguration().getWindowSettings();
    }

    public GrapherTransformations getTransform() {
        // A new transformation on each call, so it always follows the current size and window
        // settings.
        return new GrapherTransformations(getWindowSettings(), getWidth(), getHeight());
    }

    protected void paintComponent(Graphics g) {
        // Painted on a copy of the graphics, which is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight());
        Image background = activities.getActivityData().getBackgroundImage();
        if (background != null) {
            // The background is scaled to the component on every paint, keeping its aspect ratio.
            g2d.drawImage(FilterUtilities.applyFilter(background,
                    new FillAndMaintainAspectRatioFilter(getWidth(), getHeight())).getDestinationImage(), 0, 0, null);
        }
        // The selection is read on each paint; selected equations and points take the selection
        // colour.
        Selection selection = SelectionManager.getActivitySelectionManager().getSelection();
        paintGraph(g2d, activities.getActivityData(), getTransform(), getWidth(), getHeight(), shapes, selection);
        // The marquee is drawn last, over the whole graph.
        if (marquee != null) {
            g2d.setColor(Color.gray);
            g2d.draw(marquee);
        }
        g2d.dispose();
    }

    /**
     * Paints grid, axes, custom components, equations and points of the data in that order.
     */
    static void paintGraph(Graphics2D g, ActivityData data, GrapherTransformations gt, int width, int height,
                           GrapherShapes shapes, Selection selection) {
        WindowSettings ws = data.getActivityConfiguration().getWindowSettings();
        // One 1-pixel dot at each tick crossing. A scale of zero or less gives no dots, because
        // firstTick then returns Double.MAX_VALUE.
        if (ws.isGridOn()) {
            g.setColor(Color.lightGray);
            for (double x = firstTick(ws.getXMin(), ws.getXScl()); x <= ws.getXMax(); x += ws.getXScl()) {
                for (double y = firstTick(ws.getYMin(), ws.getYScl()); y <= ws.getYMax(); y += ws.getYScl()) {
                    g.fillRect((int) gt.fromEqnToScreenX(x), (int) gt.fromEqnToScreenY(y), 1, 1);
                }
            }
        }
        if (ws.isAxesOn()) {
            g.setColor(Color.black);
            // The axes go through the screen position of 0. When 0 is outside the window they lie
            // outside the component and are clipped.
            int x0 = (int) Math.round(gt.fromEqnToScreenX(0));
            int y0 = (int) Math.round(gt.fromEqnToScreenY(0));
            g.drawLine(0, y0, width, y0);
            g.drawLine(x0, 0, x0, height);
            for (double x = firstTick(ws.getXMin(), ws.getXScl()); x <= ws.getXMax(); x += ws.getXScl()) {
                int sx = (int) Math.round(gt.fromEqnToScreenX(x));
                g.drawLine(sx, y0 - 2, sx, y0 + 2);
            }
            for (double y = firstTick(ws.getYMin(), ws.getYScl()); y <= ws.getYMax(); y += ws.getYScl()) {
                int sy = (int) Math.round(gt.fromEqnToScreenY(y));
                g.drawLine(x0 - 2, sy, x0 + 2, sy);
            }
            if (ws.isShowingLabels()) {
                // drawString throws on a null string, hence the fallback for missing labels.
                g.drawString(ws.getXLabel() == null ? "" : ws.getXLabel(), width - 20, y0 - 4);
                g.drawString(ws.getYLabel() == null ? "" : ws.getYLabel(), x0 + 4, 12);
            }
        }
        List components = data.getCustomComponents();
        if (components != null) {
            for (Object c : components) {
                ((CustomComponent) c).paintComponent(g, gt);
            }
        }
        // Restored after the equations so the caller's graphics keeps its stroke.
        Stroke oldStroke = g.getStroke();
        for (Object o : data.getEquations()) {
            UserEquation eq = (UserEquation) o;
            // Hidden, invalid or empty equations are skipped; getEquationHit uses the same test.
            if (!eq.isShowingOrSelected() || !eq.isValid() || eq.isEmpty()) {
                continue;
            }
            boolean selected = selection != null && selection.contains(eq);
            g.setColor(selected ? shapes.getSelectionColor() : eq.getColor());
            // Dashes here are 4 on 4, longer than the 3 on 3 of the attribute button sample.
            g.setStroke(eq.getLineStyle() == UserEquation.LINE_STYLE_DASHED
                    ? new BasicStroke(eq.getLineWeight(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, new float[]{4f, 4f}, 0f)
                    : new BasicStroke(eq.getLineWeight()));
            g.draw(equationPath(eq, gt, width, height));
        }
        g.setStroke(oldStroke);
        for (PointInformation p : getPoints(data, gt, shapes, selection)) {
            Shape s = p.getShapeInformation().getShape();
            Rectangle b = s.getBounds();
            // Moves the shape so the centre of its bounds lands on the point, wherever the shape's
            // own origin is.
            AffineTransform at = AffineTransform.getTranslateInstance(
                    p.getScreenPosition().getX() - b.getCenterX(), p.getScreenPosition().getY() - b.getCenterY());
            g.setColor(p.getShapeInformation().getColor());
            g.fill(at.createTransformedShape(s));
        }
    }

    /**
     * The smallest multiple of scl at or above min. For example, min -9.5 and scl 2 give
     * ceil(-4.75) * 2 = -8.
     */
    private static double firstTick(double min, double scl) {
        return scl > 0 ? Math.ceil(min / scl) * scl : Double.MAX_VALUE;
    }

    /**
     * The equation's curve: one sample per screen column (per row for equations in Y, named "X...");
     * samples with no value break the curve.
     */
    static GeneralPath equationPath(UserEquation eq, GrapherTransformations gt, int width, int height) {
        // Equations whose name starts with "X" are sampled over screen rows and give x; all others
        // are sampled over columns and give y.
        boolean inY = eq.getEquationName() != null && eq.getEquationName().startsWith("X");
        String symbol = inY ? "Y" : "X";
        // Inclusive loop: a 400-pixel-wide graph gives 401 samples, columns 0 to 400.
        int steps = inY ? height : width;
        GeneralPath path = new GeneralPath();
        Map<String, Number> params = new HashMap<String, Number>();
        boolean penDown = false;
        for (int i = 0; i <= steps; i++) {
            double v = inY ? gt.fromScreenToEqnY(i) : gt.fromScreenToEqnX(i);
            params.put(symbol, Double.valueOf(v));
            double r;
            try {
                r = eq.evaluate(params, javaMC).doubleValue();
            } catch (RuntimeException e) {
                r = Double.NaN;
            }
            if (Double.isNaN(r) || Double.isInfinite(r)) {
                // With the pen up, the next valid sample starts a new subpath, so a gap in the
                // values is not bridged by a line.
                penDown = false;
                continue;
            }
            // The loop index already is the screen coordinate on the sampled axis; only the result
            // is converted.
            float sx = (float) (inY ? gt.fromEqnToScreenX(r) : i);
            float sy = (float) (inY ? i : gt.fromEqnToScreenY(r));
            if (penDown) {
                path.lineTo(sx, sy);
            } else {
                path.moveTo(sx, sy);
                penDown = true;
            }
        }
        return path;
    }

    /**
     * The points of the plot options that are on, for every tuple group, in screen positions.
     */
    static List<PointInformation> getPoints(ActivityData data, GrapherTransformations gt, GrapherShapes shapes,
                                            Selection selection) {
        List<PointInformation> points = new ArrayList<PointInformation>();
        PlotConfiguration pc = data.getPlotConfiguration();
        TupleGroup[] groups = data.getTupleGroups();
        // Without groups the list is empty, never null.
        if (groups == null) {
            return points;
        }
        for (TupleGroup group : groups) {
            PlotSettings settings = pc.getPlotSettings(group);
            if (settings == null || settings.getPlotOptions() == null) {
                continue;
            }
            for (PlotOption option : settings.getPlotOptions()) {
                if (option == null || !option.isOn() || !option.isValid()) {
                    continue;
                }
                for (Object o : data.getUserTuples(group, true)) {
                    UserTuple tuple = (UserTuple) o;
                    MathNumber x = tuple.getValue(option.getPlotGroupX());
                    MathNumber y = tuple.getValue(option.getPlotGroupY());
                    // A hidden tuple, or one missing either plotted value, gives no point.
                    if (x == null || y == null || !tuple.isShowingOrSelected()) {
                        continue;
                    }
                    boolean selected = selection != null && selection.contains(tuple);
                    Point2D screen = new Point2D.Double(gt.fromEqnToScreenX(x.doubleValue()),
                            gt.fromEqnToScreenY(y.doubleValue()));
                    points.add(new PointInformation(tuple,
                            shapes.getShapeInformationForPoint(pc, option, tuple, selected), x, y, screen, selected));
                }
            }
        }
        return points;
    }

    PointInformation[] getUserTupleHit(Point p) {
        List<PointInformation> hits = new ArrayList<PointInformation>();
        // No selection is passed, so finding a point does not depend on what is selected.
        for (PointInformation info : getPoints(activities.getActivityData(), getTransform(), shapes, null)) {
            // Every point within 4 pixels counts, overlapping points included; no hits gives an
            // empty array.
            if (info.getScreenPosition().distance(p) <= HIT_DISTANCE) {
                hits.add(info);
            }
        }
        return hits.toArray(new PointInformation[0]);
    }

    PointInformation[] getUserTupleHits(Rectangle r) {
        List<PointInformation> hits = new ArrayList<PointInformation>();
        for (PointInformation info : getPoints(activities.getActivityData(), getTransform(), shapes, null)) {
            // A point on the right or bottom edge of the rectangle counts as outside.
            if (r.contains(info.getScreenPosition())) {
                hits.add(info);
            }
        }
        return hits.toArray(new PointInformation[0]);
    }

    UserEquation[] getEquationHit(Point p) {
        List<UserEquation> hits = new ArrayList<UserEquation>();
        // With HIT_DISTANCE 4, an 8 by 8 square with its top left 4 pixels above and left of the
        // click.
        Rectangle near = new Rectangle(p.x - HIT_DISTANCE, p.y - HIT_DISTANCE, 2 * HIT_DISTANCE, 2 * HIT_DISTANCE);
        GrapherTransformations gt = getTransform();
        for (Object o : activities.getActivityData().getEquations()) {
            UserEquation eq = (UserEquation) o;
            if (eq.isShowingOrSelected() && eq.isValid() && !eq.isEmpty()
                    && new BasicStroke(1f).createStrokedShape(equationPath(eq, gt, getWidth(), getHeight())).intersects(near)) {
                hits.add(eq);
            }
        }
        return hits.toArray(new UserEquation[0]);
    }

    void resizeMarquee(Rectangle rectangle) {
        // A null rectangle hides the marquee, as hideMarquee does.
        marquee = rectangle;
        repaint();
    }

    void hideMarquee() {
        marquee = null;
        repaint();
    }
}
