/*
 * Draws one circle per estimate on a strip above a number ruler, and lets a mouse press select the
 * estimates under the cursor. The outer panel stacks the strip over an ActivitySpaceRuler. The
 * strip asks that ruler for the pixel positions of 0 and 1, and places each estimate between them
 * by linear interpolation of its shaded area. The strip repaints when the activity data reports
 * estimation changes or a clear. It builds an HTML tooltip listing the estimates under the cursor.
 * On a mouse press it installs a new selection, passing along whether Ctrl is held.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityDataEvent;
import com.ti.eps.nav.host.gui.activities.ActivityDataListener;
import com.ti.eps.nav.host.gui.activities.MathNumberFormatter;
import com.ti.eps.nav.host.gui.activities.RenderMode;
import com.ti.eps.nav.host.gui.activities.ruler.ActivitySpaceRuler;
import com.ti.eps.nav.host.gui.selection.EstimationSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolTip;

public class EstimationRuler extends JPanel {

    // the font to use within the activities widget
    private Font ACTIVITIES_FONT = GuiUtils.scaleFont( getFont(), Activities.getFontScale() );
    /**
     * Set in initUI; the strip reads pixel positions from it on every paint and hit test, so it
     * must exist before the strip is shown.
     */
    private ActivitySpaceRuler ruler;

    private final ActivityData model;

    public EstimationRuler( ActivityData model ) {
        // Assigned before initUI because the strip built there registers itself as a listener on
        // this model.
        this.model = model;
        initUI();
    }

    private void initUI() {
        // The scaled font is set first so that the labeling strategy's minimum tick spacing is
        // three times the scaled size; a 12 pt font gives 36 pixels.
        setFont( ACTIVITIES_FONT );
        EstimationFillView fillView = new EstimationFillView();
        ruler = new ActivitySpaceRuler( new EstimationRulerModel(),
                new EstimationRulerLabelingStrategy( 3 * getFont().getSize() ) );
        // Zero-width edge columns around one growing column, with the strip in row 2 and the ruler
        // in row 4; the row group gives both rows the same height, the larger of their preferred
        // heights.
        FormLayout layout = new FormLayout( "0px, fill:default:grow, 0px", "0dlu, p, 0dlu, p, 0dlu" );
        layout.setRowGroups( new int[][] {
                { 2, 4 } } );
        setLayout( layout );
        CellConstraints cc = new CellConstraints();
        add( fillView, cc.xy( 2, 2 ) );
        add( ruler, cc.xy( 2, 4 ) );
    }

    private class EstimationFillView extends JPanel implements ActivityDataListener, MouseListener {
        private MathNumberFormatter mathNumberFormatter = new MathNumberFormatter();

        /**
         * Only sets the preferred height; painting and hit testing use their own local size of 16.
         */
        private static final int DIAMETER = 16;

        private final Dimension preferredSize = new Dimension( 1, DIAMETER );
        /**
         * Reused by every tooltip request and emptied at the start of each one.
         */
        private final StringBuffer toolTipBuffer = new StringBuffer();

        public EstimationFillView() {
            initUI();
            addListeners();
        }

        private void addListeners() {
            model.addActivityDataListener( this );
            addMouseListener( this );
        }

        private void initUI() {
            // A non-null tooltip text registers the component with Swing's ToolTipManager, so
            // getToolTipText(MouseEvent) is asked for the text at each position.
            setToolTipText( "" );
        }

        @Override
        public JToolTip createToolTip() {
            JToolTip ttext = super.createToolTip();
            ttext.setFont( GuiUtils.scaleFont( ttext.getFont(),
                    Activities.getFontScale() ) );
            return ttext;
        }

        /**
         * Hit test on x only: an estimate that is showing or selected matches when its centre
         * pixel lies within 8 pixels of the point. With 0 at pixel 10 and 1 at pixel 410, an area
         * of 0.25 centres at 110, so x = 117 hits and x = 119 misses.
         */
        private List<EstimationUserData> getEstimatesForPoint( Point p ) {
            List<EstimationUserData> list = model.getEstimates();

            int fontSize = 16;
            int width = fontSize;
            int zeroPix = ruler.getPixelForNumber( new FixedPointNumber( 0.0 ) );
            int onePix = ruler.getPixelForNumber( new FixedPointNumber( 1.0 ) );

            List<EstimationUserData> result = new ArrayList<EstimationUserData>();

            for ( EstimationUserData ud : list ) {

                if ( ud.isShowingOrSelected() ) {
                    int pix = getPix( ud, zeroPix, onePix );
                    if ( Math.abs( pix - p.getX() ) <= ( width / 2 ) ) {
                        result.add( ud );
                    }
                }
            }
            return result;
        }

        private void selectItems( Point p, boolean keepGoing ) {
            List<EstimationUserData> list = getEstimatesForPoint( p );
            // The new selection is built from the current one, the hits and the Ctrl flag, then
            // installed through the application's selection manager.
            EstimationSelection selection = new EstimationSelection( model.getActivitySelectionManager()
                    .getSelection(), list, keepGoing );
            Application.getInstance().getActivitySelectionManager().setSelection( selection );
        }

        @Override
        public String getToolTipText( MouseEvent event ) {
            // Clears text left over from the previous request.
            toolTipBuffer.setLength( 0 );
            toolTipBuffer.append( "<HTML>" );

            List<EstimationUserData> list = getEstimatesForPoint( event.getPoint() );

            // list the estimates under the cursor, up to MAX_TOOL_TIP_DATA_OBJECTS of them

            int displayCount = 0;
            for ( EstimationUserData estimationUserData : list ) {
                // The limit is checked before each item, so the "more" message appears only when
                // hits remain beyond it; with a limit of 5 and 8 hits it reports 3.
                if ( displayCount >= ActivityCenterSettings.MAX_TOOL_TIP_DATA_OBJECTS ) {
                    String label = "activities.estimation.ruler.moreToolTipData.label";
                    toolTipBuffer.append( MessageUtils.formatMessage( label, list.size() - displayCount ) );
                    break;
                }

                RenderMode renderMode = model.getActivityConfiguration().getEstimationConfiguration().getRenderMode();
                // With student attribution on, each value is prefixed by the student's nickname in
                // brackets.
                if ( model.getActivityConfiguration().getActivitySpaceConfiguration().getStudentAttribution() ) {
                    String studentName = "[" + estimationUserData.getUser().getNickName() + "]";
                    toolTipBuffer.append( mathNumberFormatter.htmlFormat( studentName,
                            estimationUserData.getShadedArea(),
                            renderMode ) );
                }
                else {
                    toolTipBuffer.append( mathNumberFormatter.htmlFormat( estimationUserData.getShadedArea(),
                            renderMode ) );
                }
                displayCount++;
            }
            toolTipBuffer.append( "</HTML>" );
            return toolTipBuffer.toString();
        }

        @Override
        public Dimension getPreferredSize() {
            // Width 1 leaves the width to the growing layout column; the height matches one
            // circle.
            return preferredSize;
        }

        @Override
        public void paintComponent( Graphics g ) {
            super.paintComponent( g );
            Graphics2D g2 = ( Graphics2D ) g;
            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

            // The selection may be null; both loops below test for that before calling contains.
            Selection s = model.getActivitySelectionManager().getSelection();

            List<EstimationUserData> estimates = model.getEstimates();

            int textHeight = 16;
            // Centres the 16-pixel circles vertically; a 20-pixel-high strip gives y = 2.
            int yPix = ( getHeight() - textHeight ) / 2;
            int zeroPix = ruler.getPixelForNumber( new FixedPointNumber( 0.0 ) );
            int onePix = ruler.getPixelForNumber( new FixedPointNumber( 1.0 ) );
            // Unselected circles are drawn first in the background colour, and selected ones
            // afterwards in the selection colour, so selected circles stay on top where they
            // overlap. Selected circles are drawn even when their estimate is not showing.
            g2.setColor( ActivityCenterSettings.getBackgroundColor() );
            // draw circles for unselected items
            for ( EstimationUserData ud : estimates ) {
                if ( ud.isShowing() && !( s != null && s.contains( ud ) ) ) {
                    g2.fillOval( getPix( ud, zeroPix, onePix ) - textHeight / 2, yPix, textHeight, textHeight );
                }
            }

            // draw circles for selected items
            g2.setColor( ActivityCenterSettings.getSelectionColor() );
            for ( EstimationUserData ud : estimates ) {
                if ( s != null && s.contains( ud ) ) {
                    g2.fillOval( getPix( ud, zeroPix, onePix ) - textHeight / 2, yPix, textHeight, textHeight );
                }
            }
        }

        private int getPix( EstimationUserData ud, int zeroPix, int onePix ) {
            // Linear map from area to pixel, truncated by the int cast; with 0 at 10 and 1 at 410,
            // an area of 0.333 gives 10 + 133 = 143.
            return zeroPix + ( ( int ) ( ( onePix - zeroPix ) * ud.getShadedArea().doubleValue() ) );
        }

        public void activityDataChanged( ActivityDataEvent event ) {
            // Only events that carry estimation data trigger a repaint.
            EstimationUserData[] data = event.getUserEstimation();
            if ( data != null ) {
                repaint();
            }
        }

        public void activityDataCleared( ActivityDataEvent event ) {
            repaint();
        }

        public void activityTupleGroupsChanged( ActivityDataEvent event ) {
        }

        public void teacherMaskingChanged( ActivityDataEvent event ) {
        }

        public void xEntryVisibleChanged( ActivityDataEvent event ) {
        }

        public void mouseClicked( MouseEvent event ) {
        }

        public void mouseEntered( MouseEvent event ) {
        }

        public void mouseExited( MouseEvent event ) {
        }

        public void mousePressed( MouseEvent event ) {
            // keepGoing is true only while Ctrl is held during the press.
            boolean keepGoing = ( event.getModifiers() & InputEvent.CTRL_MASK ) == InputEvent.CTRL_MASK;
            selectItems( event.getPoint(), keepGoing );
        }

        public void mouseReleased( MouseEvent event ) {
        }
    }

}
