/*
 * Picks the shape and colour used to draw each user's point in the grapher. A point with no tuple,
 * or with a non-zero tuple type, uses the plot option's symbol. Other points get either a
 * crosshair in the tuple's own colour or, when students are identified by shape, one of eight
 * symbols paired with one of six colours, both chosen from a hash of the user name. Symbols are
 * built lazily and cached, the eight in a static array shared by all instances and the crosshair
 * per instance, so the size of the first request fixes each shape. A selected point keeps its
 * shape but takes the selection colour.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.PlotConfiguration;
import com.ti.eps.nav.host.gui.activities.PlotOption;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

/**
 * This class is responsible for creating shapes and colors on demand that
 * represent users in the grapher. Shapes and colors associated with
 * selections can also be obtained from this class.
 */
@SuppressWarnings({"MagicNumber", "DuplicateStringLiteralInspection"})
public class GrapherShapes {
    private static final Logger log = Logger.getLogger(GrapherShapes.class.getName());

    // Symbol ids run from 0 to 7; combined with the six colours this gives 48 distinct shape ids.
    private static final int MAX_PLOT_SHAPES = 8;

    // The colour index is shapeId / 8, so each block of eight consecutive ids shares one colour.
    private static final Color[] shapeColors = new Color[]{
            new Color(255, 0, 204),      // Magenta
            Color.YELLOW,                // Yellow
            new Color(230, 20, 20),      // Red
            new Color(170, 170, 170),    // Gray
            new Color(255, 153, 0),      // Orange
            new Color(102, 255, 102)};   // Green

    // User representation vars ##############
    static Shape[] plotShapes = new Shape[MAX_PLOT_SHAPES];     // No color

    // Selected user representation vars #####
    static Shape[] selectedPlotShapes = new Shape[MAX_PLOT_SHAPES];  // No color

    // Local vars ############################
    private Shape cursorShape = null;

    //########################################
    //## Translations methods
    //########################################

    Color getSelectionColor() {
        return ActivityCenterSettings.getSelectionColor();
    }

    ShapeInformation getShapeInformationForPoint(PlotConfiguration plotConfiguration,
                                                 PlotOption plotOption,
                                                 UserTuple tuple,
                                                 boolean isSelected) {
        // Size of the shapes, padded
        int plotShapeWidth = (int) plotOption.getSelectedPlotSymbol().getBounds().getWidth() + 4;
        int plotShapeHeight = (int) plotOption.getSelectedPlotSymbol().getBounds().getHeight() + 4;
        Shape shape;
        Color color;
        if ((tuple == null) || (tuple.getType() != 0)) {
            // Use the plot option's symbol
            shape = isSelected ? plotOption.getSelectedPlotSymbol() : plotOption.getPlotSymbol();
            // This branch is also taken when tuple is null, and then there is no tuple color.
            color = (tuple == null) ? null : tuple.getColor();
        } else {
            // Use the tuple color unless we are making students shapes
            if ((tuple.getUser() instanceof Teacher) || !plotConfiguration.isStudentIdentifyingPoints()) {
                // Teachers, and every user when student identification is off, get the crosshair
                // drawn in the tuple's own colour.
                shape = getCursorShape(plotShapeWidth, plotShapeHeight, (int) tuple.getLineWeight());
                color = tuple.getColor();
            } else {
                // Shape and colour come from the same id, so each user name maps to one fixed
                // pairing of symbol and colour.
                int shapeId = getShapeId(tuple.getUser());
                shape = getPlotSymbol(shapeId, plotShapeWidth, plotShapeHeight);
                color = getPlotColor(shapeId);
            }
        }
        // Selection overrides the colour from every branch, including a null tuple colour.
        color = isSelected ? getSelectionColor() : color;
        return new ShapeInformation(shape, color);
    }

    /**
     * A student's data is drawn in the colour of the student's own plot symbol.
     */
    public static Color getStudentColor(Person student) {
        return getPlotColor(getShapeId(student));
    }

    private static int getShapeId(Person user) {
        // The absolute hash modulo 48 picks the id; for example, a hash of 100 gives 100 % 48 = 4,
        // which is the rotated cross in magenta (4 / 8 = 0).
        return Math.abs(user.getUserInfo().getUserName().hashCode()) % (shapeColors.length * MAX_PLOT_SHAPES);
    }

    private static Color getPlotColor(int shapeId) {
        int colorId = shapeId / MAX_PLOT_SHAPES;
        // Ids from getShapeId stay below 48, so this loop only wraps larger ids back into the six
        // colours; id 50, for example, gives 6, which wraps to 0.
        while (colorId >= shapeColors.length) {
            colorId -= shapeColors.length;
        }
        return shapeColors[colorId];
    }

    private Shape getPlotSymbol(int shapeId, int width, int height) {
        // Only the symbol part of the id counts here; id 45, for example, selects symbol 5, the
        // diamond.
        shapeId %= MAX_PLOT_SHAPES;
        Shape s = plotShapes[shapeId];
        // Because the cache is static, every instance reuses the width and height that first built
        // a symbol.
        if (null == s) {
            switch (shapeId) {
                case 0:
                    // Right triangle.
                    s = GuiUtils.createShapeFromPoints(new int[]{0, width, 0}, new int[]{0, height, height});
                    break;
                case 1:
                    {
                        // Star made of the up and down triangles
                        Shape t = getPlotSymbol(2, width, height);
                        Shape r = getPlotSymbol(7, width, height);
                        Area a = new Area();
                        a.add(new Area(t));
                        a.add(new Area(r));
                        AffineTransform xform = new AffineTransform();
                        // The union of the two triangles is scaled to 80 percent of its width,
                        // with its height unchanged.
                        xform.scale(.8, 1);
                        a.transform(xform);
                        s = a;
                    }
                    break;
                case 2:
                    // Triangle pointing up.
                    s = GuiUtils.createShapeFromPoints(
                            new int[]{width / 2, width, 0},
                            new int[]{0, height, height});
                    break;
                case 3:
                    // Circle
                    s = new Ellipse2D.Double(0, 0, width, height);
                    break;
                case 4:
                    {
                        // Cross rotated by 45 degrees
                        AffineTransform xform = new AffineTransform();
                        // Translating to the centre, rotating, then translating back turns the
                        // cross about its own centre instead of the origin.
                        xform.translate(width / 2, height / 2);
                        xform.rotate(Math.PI / 4);
                        xform.translate(-width / 2, -height / 2);
                        Shape c = getPlotSymbol(6, width, height);
                        s = xform.createTransformedShape(c);
                    }
                    break;
                case 5:
                    // Diamond
                    s = GuiUtils.createShapeFromPoints(
                            new int[]{width / 2, width, width / 2, 0},
                            new int[]{0, height / 2, height, height / 2});
                    break;
                case 6:
                    // Cross
                    s = GuiUtils.createShapeFromPoints(
                            new int[]{
                                    width / 2 - 2, width / 2 + 2,
                                    width / 2 + 2, width, width, width / 2 + 2,
                                    width / 2 + 2, width / 2 - 2, width / 2 - 2,
                                    0, 0, width / 2 - 2},

                            new int[]{
                                    0, 0, height / 2 - 2, height / 2 - 2, height / 2 + 2,
                                    height / 2 + 2,
                                    height, height, height / 2 + 2, height / 2 + 2,
                                    height / 2 - 2,
                                    height / 2 - 2});
                    break;
                case 7:
                    // Triangle pointing down.
                    s = GuiUtils.createShapeFromPoints(
                            new int[]{width / 2, width, 0},
                            new int[]{height, 0, 0});
                    break;
                default:
                    // Bad id. Return null
                    log.warning("Invalid plot symbol id " + shapeId);
                    s = null;
                    break;
            }
            plotShapes[shapeId] = s;
        }
        return s;
    }

    private Shape getCursorShape(int width, int height, int bgLineWeight) {
        // The crosshair is built once per instance, so later calls with other sizes get the
        // crosshair made at the first size.
        if (cursorShape == null) {
        	// create shape
            int gap = 4;
            int armWeight = 2;
            // Four 2-pixel arms leave a 4-pixel gap at the centre; for example, width 14 gives
            // arms 5 long, with the right arm starting at x = 9.
            int xArmLen = (width - gap) / 2;
            int yArmLen = (height - gap) / 2;

            Area s = new Area();
            // Left arm
            s.add(new Area(new Rectangle2D.Double(0, height / 2 - armWeight / 2, xArmLen, armWeight)));
            // Right arm
            s.add(new Area(new Rectangle2D.Double(xArmLen + gap, height / 2 - armWeight / 2, xArmLen, armWeight)));
            // Top arm
            s.add(new Area(new Rectangle2D.Double(width / 2 - armWeight / 2, 0, armWeight, yArmLen)));
            // Bottom arm
            s.add(new Area(new Rectangle2D.Double(width / 2 - armWeight / 2, yArmLen + gap, armWeight, yArmLen)));

            cursorShape = s;
        }

        return cursorShape;
    }

    // Pairs the chosen shape with its colour; the colour is null when a null tuple is drawn
    // unselected.
    class ShapeInformation {
        private Shape shape;
        private Color color;

        private ShapeInformation(Shape shape, Color color) {
            this.shape = shape;
            this.color = color;
        }

        Shape getShape() {
            return shape;
        }

        Color getColor() {
            return color;
        }
    }
}
