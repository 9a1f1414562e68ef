package com.ti.eps.nav.host.gui.activities.ruler;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.RenderMode;

/**
 * What a ruler shows: its range, the tick spacing, the label mode and the end arrows.
 */
public interface RulerModel {
    /**
     * Listeners get modelUpdated after changes to the model.
     */
    void addRulerModelListener(RulerModelListener listener);

    void removeRulerModelListener(RulerModelListener listener);

    MathNumber getMin();

    void setMin(MathNumber value);

    MathNumber getMax();

    void setMax(MathNumber value);

    /**
     * The spacing between ticks in model units, not a count; the labelling strategy may widen it
     * to fit.
     */
    MathNumber getTics();

    void setTics(MathNumber value);

    RenderMode getLabelRenderMode();

    void setLabelRenderMode(RenderMode mode);

    boolean isShowingBeginArrow();

    void setShowBeginArrow(boolean show);

    boolean isShowingEndArrow();

    void setShowEndArrow(boolean show);
}
