/*
 * Chooses the panel subclass for an estimate from its type, so each shape kind gets its own
 * drawing style.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

public class EstimationPanelFactory {
    static EstimationPanel createEstimationPanel(EstimationUserData data) {
        switch (data.getType()) {
            // The four regular-polygon shading types share one panel class.
            case SHADE_SQUARE:
            case SHADE_TRIANGLE:
            case SHADE_HEXAGON:
            case SHADE_PENTAGON:
                return new ShadeRegularPolygonEstimationPanel(data);
            case SHADE_CIRCLE:
                return new ShadeCircleEstimationPanel(data);
            case SHADE_RECTANGLE:
                return new ShadeRectangleEstimationPanel(data);
            case SLICED_RECTANGLE:
                return new SlicedRectangleEstimationPanel(data);
            case SLICED_CIRCLE:
                return new SlicedCircleEstimationPanel(data);
            // Any type not listed here returns null instead of a panel.
            default:
                return null;
        }
    }

}
