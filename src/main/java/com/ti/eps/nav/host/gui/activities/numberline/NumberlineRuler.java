/*
 * Shows a number line as a Swing strip: an editor for the minimum on the left, a drawn ruler in
 * the middle and an editor for the maximum on the right. The inner Ruler turns the shared
 * numberline configuration (min, max, tic interval, step) into a sorted map from values to pixel
 * offsets, and rebuilds it only when its drawable width changes. It paints arrow caps, tic marks
 * and as many labels as fit without overlapping. The public methods hand off to the Ruler to
 * convert between values and screen x positions and to snap a pixel to a tic or step.
 * updateFromConfig reloads the editors and forces the map to be rebuilt.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.FractionEquationIterator;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.actions.InsertCharAction;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.utilities.EquationRenderer;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NumberlineRuler extends JComponent {

   /**
    * Added to a floored step count in findClosestStep to round it up.
    */
   private static final Double ONE = new Double(1.0);

   private static final Double TWO = new Double(2.0);

   private static final int fracBarHeight = 1;

   /**
    * Sets the vertical centre of the line (y = 25 / 2 + 1) and part of the preferred height.
    */
   private static final int rulerHeight = 25;

   /**
    * Horizontal inset of the end caps; findClosestTic declares a local with the same name that
    * hides it.
    */
   private static final int padding = 4;

   /**
    * Every engine call in this class passes this shared context.
    */
   private static final MathContext context = TiCalc.getMathContext(DBUSDeviceCode.UNIT_73);

   private static final MathEngine engine = context.getMathEngine();

   NumberlineNumberEditor min;

   NumberlineNumberEditor max;

   private Ruler ruler;

   /**
    * initUI must run first, because updateFromConfig uses the ruler it creates.
    */
   public NumberlineRuler(final NumberlineModel model) {
      super();
      initUI();
      addListeners();
      updateFromConfig();
   }

   /**
    * Looked up again on every call, so changes to the shared configuration are seen without
    * caching it here.
    */
   private NumberlineConfiguration getConfig() {
      return Activities.getInstance().getActivityData().getActivityConfiguration().getNumberlineConfiguration();
   }

   private void initUI() {
      min = new NumberlineNumberEditor(6);
      max = new NumberlineNumberEditor(6);

      ActionManager am = Application.getInstance().getActionManager();

      // The same three insert actions are registered as focus listeners on both editors.
      InsertCharAction action = (InsertCharAction)am.getAction("ActivitiesInsertUnitAction");
      min.addFocusListener(action);
      max.addFocusListener(action);
      action = (InsertCharAction)am.getAction("ActivitiesInsertFractionBarAction");
      min.addFocusListener(action);
      max.addFocusListener(action);
      action = (InsertCharAction)am.getAction("ActivitiesInsertNegateAction");
      min.addFocusListener(action);
      max.addFocusListener(action);

      setBackground(UIManager.getColor("text"));
      setOpaque(true);
      min.setToolTipText(MessageUtils.lookupMessage("activities.numberline.min.label"));
      max.setToolTipText(MessageUtils.lookupMessage("activities.numberline.max.label"));
      // Columns 2, 4 and 6 hold min, ruler and max with 5px gaps; only the ruler column grows.
      setLayout(new FormLayout("5px, p, 5px, p:grow, 5px, p, 5px", "0px, d, 0px"));
      CellConstraints cc = new CellConstraints();
      add(min, cc.xy(2, 2));
      add(ruler = new Ruler(), cc.xy(4, 2));
      add(max, cc.xy(6, 2));

   }

   private void addListeners() {
      addMouseListener(new MouseAdapter() {
         public void mouseClicked(final MouseEvent me) {
            // A click on the strip, outside the child components, clears the activity selection.
            Application.getInstance().getActivitySelectionManager().setSelection(new EmptySelection());
         }
      });
   }

   public void paintComponent(final Graphics g) {
      // A JComponent with no UI delegate does not fill its own background, so it is filled here
      // when opaque.
      if (isOpaque()) { // paint background
         g.setColor(getBackground());
         g.fillRect(0, 0, getWidth(), getHeight());
         g.setColor(getForeground());
      }
      super.paintComponent(g);
   }

   /**
    * Returns a screen x coordinate, or -1 when there are no tics or loc is null.
    */
   public double translatePoint(final Number loc) {
      return ruler.calculateX(loc);
   }

   /**
    * Returns null when the configuration is invalid.
    */
   public Number translatePixel(final int pixel) {
      return ruler.calculateLoc(pixel);
   }

   public Number findClosestTic(final int pixel) {
      return ruler.findClosestTic(pixel);
   }

   public Number findClosestStep(final int pixel) {
      return ruler.findClosestStep(pixel);
   }

   public Number findClosestToZero() {
      return ruler.findClosestToZero();
   }

   public double stepPixelSize() {
      return ruler.stepPixels();
   }

   void updateFromConfig() {
      min.setNumber(getConfig().getMin());
      max.setNumber(getConfig().getMax());
      // The next Ruler paint now sees a width change and rebuilds the tic map; any ruler at least
      // 40 px wide has drawWidth >= 0.
      ruler.lastWidth = -1;
      // On the event thread the strip is painted at once; from other threads only a repaint is
      // requested.
      if (SwingUtilities.isEventDispatchThread()) {
         paintImmediately(0, 0, getWidth(), getHeight());
      } else {
         repaint();
      }
   }

   private class Ruler extends JComponent {

      /**
       * Keys are values in ascending order; each value is a pixel offset from the tic origin,
       * which sits 20 px into the ruler (capSize 12 + padding 4 + 4).
       */
      private SortedMap<Number, Integer> ticMap = new TreeMap<Number, Integer>();

      /**
       * The drawWidth for which ticMap was last built.
       */
      private int lastWidth;

      /**
       * Pixels covered by one tic interval of the configuration.
       */
      private double ticInPixels;

      public void paintComponent(final Graphics g) {

         Graphics2D g2 = (Graphics2D)g;
         Stroke old = g2.getStroke();

         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         int width = getWidth();
         @SuppressWarnings("unused")
         int height = getHeight();

         int x = 0;
         // With rulerHeight 25, y starts at 13 and drops to 12 below, the centre line of the caps.
         int y = rulerHeight / 2 + 1;

         // draw ruler end caps
         g2.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

         int capSize = 12;
         y -= 1;

         // left cap
         int[] xpoints = { x + padding + capSize / 3, x + padding, x + padding + capSize / 3 };
         int[] ypoints = { y + capSize / 3, y, y - capSize / 3 };
         GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, 8);
         path.moveTo(xpoints[0], ypoints[0]);
         for (int i = 1; i < xpoints.length; i++) {
            path.lineTo(xpoints[i], ypoints[i]);
         }
         // The line starts 2 px right of the arrow tip so it does not cross the rounded stroke at
         // the tip.
         path.moveTo(xpoints[1] + 2, ypoints[1]);
         path.lineTo(width - 2 * padding, y);

         // right cap
         xpoints = new int[] { width - padding - capSize / 3, width - padding, width - padding - capSize / 3 };
         ypoints = new int[] { y + capSize / 3, y, y - capSize / 3 };
         path.moveTo(xpoints[0], ypoints[0]);
         for (int i = 1; i < xpoints.length; i++) {
            path.lineTo(xpoints[i], ypoints[i]);
         }
         g2.draw(path);

         // Subtracting two caps and two insets of 8 gives width - 40, the span that tic pixels are
         // scaled to.
         int drawWidth = width - capSize - capSize - 2 * (padding + 4);
         if (drawWidth != lastWidth) {
            lastWidth = drawWidth;
            generateTics(drawWidth);
         }
         x = capSize + padding + 4;
         for (Number num : ticMap.keySet()) {
            int tic = ticMap.get(num).intValue();
            // Each tic runs from y + 6 down to y - 4, which is 18 to 8 when y is 12.
            g2.draw(new Line2D.Double(x + tic, y + (capSize * 2 / 3) - 2, x + tic, y - capSize / 3));
         }
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
         g2.setStroke(old);
         int vspace = 35;

         int tooltipY = y + (capSize / 2);
         // paint first and last labels to make sure we fit them in
         Rectangle fRect = paintLabel(g2, ticMap.firstKey(), x, tooltipY);
         Rectangle lRect = paintLabel(g2, ticMap.lastKey(), x, tooltipY);
         int right = fRect.x + fRect.width;
         for (Number num : ticMap.keySet()) {
            boolean paint = false;
            // The reference comparison works because both sides come from the same map.
            if (num == ticMap.firstKey() || num == ticMap.lastKey()) {
               continue;
            }
            int tic = ticMap.get(num).intValue();
            Rectangle tipRect = new Rectangle();
            FractionEquationIterator fractionEquationIterator = NumberlineNumberEditor.numberToIterator((MathNumber)num);
            tipRect.setSize(EquationRenderer.calculateSize(g2.getFontMetrics(), fractionEquationIterator));
            tipRect.setLocation(x + tic - (tipRect.width / 2) + 1, tooltipY);
            // An inner label is drawn only if it starts at least vspace (35 px) right of the last
            // drawn label and ends at or before the left edge of the last label.
            if (tipRect.x >= right + vspace && tipRect.x + tipRect.width <= lRect.x) {
               paint = true;
            }
            if (paint) {
               paintLabel(g2, num, tipRect);
               right = tipRect.x + tipRect.width;
            }
         }
      }

      /**
       * Picks the key with the smallest absolute value. On a tie the earlier key is kept, so tics
       * -1 and 1 give -1. Returns null when the map is empty.
       */
      public Number findClosestToZero() {
         Number closest = null;
         for (Number numer : ticMap.keySet()) {
            if (closest == null) {
               closest = numer;
            } else {
               double currentClosest = Math.abs(closest.doubleValue());
               if (Math.abs(numer.doubleValue()) < currentClosest) {
                  closest = numer;
               }
            }
         }
         return closest;
      }

      /**
       * Centres the label under its tic and returns the rectangle used, so the caller can check
       * later labels against it.
       */
      private Rectangle paintLabel(final Graphics2D g2, final Number num, final int x, final int y) {
         int tic = ticMap.get(num).intValue();
         Rectangle tipRect = new Rectangle();
         FractionEquationIterator fractionEquationIterator = NumberlineNumberEditor.numberToIterator((MathNumber)num);
         tipRect.setSize(EquationRenderer.calculateSize(g2.getFontMetrics(), fractionEquationIterator));
         tipRect.setLocation(x + tic - (tipRect.width / 2) + 1, y);
         EquationRenderer.paintEquation(g2, this, fractionEquationIterator, tipRect);
         return tipRect;
      }

      /**
       * Paints at a rectangle the caller has already placed.
       */
      private void paintLabel(final Graphics g, final Number num, final Rectangle tipRect) {
         @SuppressWarnings("unused")
         int tic = ticMap.get(num).intValue();
         FractionEquationIterator fractionEquationIterator = NumberlineNumberEditor.numberToIterator((MathNumber)num);
         EquationRenderer.paintEquation(g, this, fractionEquationIterator, tipRect);
      }

      /**
       * Tics are assumed to be about ticInPixels apart. With ticInPixels 30 and tics at 0, 30 and
       * 60, an offset of 40 fails 0 + 15 but passes 30 + 15, so the tic at 30 is returned.
       */
      private Number findClosestTic(final int pixel) {
         // get offset from root of ruler's screen location
         // tic map is in ruler coordinates, not screen coordinates
         int padding = getLocationOnScreen().x + 20;
         for (Number current : ticMap.keySet()) {
            // iterate through tics in order. once we find one thats
            // past the pixel, we know its the closest pixel.
            int x = ticMap.get(current).intValue() + padding + (int)(ticInPixels / 2);
            if (pixel - x <= 0) {
               return current;
            }
         }

         // if we didn't find anything, return last
         return ticMap.lastKey();
      }

      /**
       * Rounds half up to the nearest multiple of step from the first key. With min 0 and step 2,
       * a pixel at value 5.2 gives 2.6 steps, which rounds to 3 and returns 6.
       */
      private Number findClosestStep(final int pixel) {
         // make sure there is a valid config
         if (!getConfig().isValid()) {
            return null;
         }

         // we need to translate the pixel to the closest marker. then find its
         // offset from the first element and integrally divide by step
         Number pixNum = calculateLoc(pixel);
         Number diff = engine.subtract(pixNum, ticMap.firstKey(), context);
         Number numSteps = engine.divide(diff, getConfig().getStep(), context);
         Number parts = engine.floor(numSteps, context);
         if (engine.subtract(numSteps, parts, context).doubleValue() >= .5) {
            parts = engine.add(parts, ONE, context);
         }

         // we now have the number of multiples of step.
         // we need to offset this from the first value then multiply by step.
         return engine.add(ticMap.firstKey(), engine.mult(parts, getConfig().getStep(), context), context);
      }

      /**
       * step / tics * ticInPixels is the pixel width of one step; step 2, tics 0.5 and 10 px per
       * tic give 40 px. Returns -1 when the configuration is invalid.
       */
      private double stepPixels() {
         NumberlineConfiguration config = getConfig();

         if (!config.isValid()) {
            return -1;
         }

         // get the step width
         Number stepSize = engine.divide(config.getStep(), config.getTics(), context);
         return engine.mult(stepSize, new Double(ticInPixels), context).doubleValue();
      }

      /**
       * ticInPixels / tics is pixels per unit. With 30 px per tic and tics 1.5 that is 20 px per
       * unit, so a value 2 above the first key lands at the ruler's screen x + 20 + 40.
       */
      private double calculateX(final Number loc) {
         if (ticMap.size() == 0 || loc == null) {
            return -1;
         }
         Number diff = engine.subtract(loc, ticMap.firstKey(), context);
         return getLocationOnScreen().getX() + (engine.divide(ticInPixels, getConfig().getTics(), context)).doubleValue() * (diff.doubleValue()) + 20;
      }

      /**
       * The inverse of calculateX: the pixel's distance from the tic origin on screen, times units
       * per pixel, plus the first key.
       */
      private Number calculateLoc(final int pixX) {
         if (!getConfig().isValid()) {
            return null;
         }
         int pixel = pixX - (getLocationOnScreen().x + 20);
         Number ticsInPixel = engine.divide(getConfig().getTics(), ticInPixels, context);
         Number distFromMin = engine.mult(ticsInPixel, (double)pixel, context);
         return engine.add(distFromMin, ticMap.firstKey(), context);
      }

      /**
       * If the configuration is invalid the method returns before clearing, so the previous map
       * stays.
       */
      private void generateTics(final int drawWidth) {
         if (!getConfig().isValid()) {
            return;
         }

         ticMap.clear();
         MathNumber minVal = getConfig().getMin();
         MathNumber maxVal = getConfig().getMax();
         MathNumber tics = getConfig().getTics();
         int xPix = 0;

         Number range = engine.subtract(maxVal, minVal, context);
         // With drawWidth 400, min 0, max 10 and tics 3, this gives 400 / 10 * 3 = 120 px per tic.
         ticInPixels = engine.mult(engine.divide(Math.max(drawWidth, 1), range, context), tics, context).doubleValue();
         ticMap.put(minVal, xPix);
         Number currentTic = engine.add(minVal, tics, context);
         Double twoFer = new Double(1.0);
         // When tics are under one pixel apart, the loop advances twoFer tics at a time; at 0.25
         // px per tic, twoFer is 4.
         if (ticInPixels < 1.0) {
            twoFer = new Double(Math.rint(1.0 / ticInPixels));
         }

         long numTics = twoFer.longValue();
         // Only candidates strictly below max are added here; max is always added after the loop.
         while (engine.subtract(currentTic, maxVal, context).doubleValue() < 0) {
            int current = xPix + (int)(ticInPixels * (numTics));
            // A candidate is kept only if it lies more than 2 px right of the last stored tic.
            if (current > ticMap.get(ticMap.lastKey()).intValue() + 2) {
               ticMap.put(currentTic, current);
            }
            currentTic = engine.add(currentTic, engine.mult(tics, twoFer, context), context);
            numTics += twoFer.longValue();
         }
         int lastXPix = xPix + ticMap.get(ticMap.lastKey()).intValue();
         Number lastDiff = engine.subtract(maxVal, ticMap.lastKey(), context);
         Number lastPix = engine.divide(lastDiff, tics, context);
         // The final partial interval is scaled to its size. In the example above the tics land at
         // 0, 120, 240 and 360, and max 10 goes at 360 + (1/3) * 120 = 400.
         int lastPixInt = (int)(lastXPix + (ticInPixels) * (lastPix.doubleValue()));
         ticMap.put(maxVal, lastPixInt);
      }

      /**
       * The width is fixed at 400. The height is two text lines plus 1, rulerHeight and padding; a
       * 16 px font height gives 32 + 1 + 25 + 4 = 62.
       */
      @Override
      public Dimension getPreferredSize() {
         Dimension d = new Dimension();
         Font font = getFont();
         FontMetrics fontMetrics = getFontMetrics(font);
         d.width = 400;
         d.height = fontMetrics.getHeight() * 2 + 1 + rulerHeight + padding;
         return d;
      }
   };
}
