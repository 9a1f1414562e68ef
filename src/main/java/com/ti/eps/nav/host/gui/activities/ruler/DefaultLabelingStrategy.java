package com.ti.eps.nav.host.gui.activities.ruler;

import com.ti.eps.calc.fixedPoint.math.FixedPointMathContext;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.RenderMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses where a ruler gets its labelled ticks and what the labels say. The model's tick spacing
 * is kept when the ticks fit the width; otherwise {@link #updateTicksBasedOnRange} widens it.
 */
public class DefaultLabelingStrategy {
    /** Smallest distance in pixels between two ticks. */
    private static final int MIN_TICK_PIXELS = 12;

    /**
     * All tick arithmetic goes through this fixed-point context and its engine.
     */
    protected final MathContext context = FixedPointMathContext.getInstance();
    protected final MathEngine engine = context.getMathEngine();

    public DefaultLabelingStrategy() {
    }

    /**
     * The tick values from min to max for a ruler that many pixels wide.
     */
    public List<MathNumber> getTicks(int pixels, RulerModel model) {
        List<MathNumber> ticks = new ArrayList<MathNumber>();
        MathNumber min = model.getMin();
        MathNumber max = model.getMax();
        MathNumber tick = updateTicksBasedOnRange(pixels, min, max, model.getTics(),
                model.getLabelRenderMode() == RenderMode.FRACTION);
        // No spacing or a non-positive one gives no ticks; otherwise the division below could fail
        // or the count be meaningless.
        if (tick == null || tick.doubleValue() <= 0) {
            return ticks;
        }
        // Whole multiples of the tick from min, computed in the engine so fractions stay exact.
        Number span = engine.subtract(max, min, context);
        // The 1e-9 keeps an exact multiple from flooring one short when the double quotient lands
        // just under an integer, e.g. 9.9999999999 counts as 10.
        int count = (int) Math.floor(engine.divide(span, tick, context).doubleValue() + 1e-9);
        // Inclusive: count + 1 ticks, min first, and max last when the span is a whole multiple of
        // the tick.
        for (int i = 0; i <= count; i++) {
            // Each tick is min + i * tick, not a running sum, so rounding does not build up along
            // the ruler.
            Number value = engine.add(min, engine.mult(new FixedPointNumber(i), tick, context), context);
            ticks.add(toMathNumber(value));
        }
        return ticks;
    }

    /**
     * The tick spacing to use: the given one doubled until ticks are at least MIN_TICK_PIXELS apart.
     */
    protected MathNumber updateTicksBasedOnRange(int pixels, MathNumber min, MathNumber max, MathNumber tick,
                                                 boolean tryForceSimpleFraction) {
        double span = max.doubleValue() - min.doubleValue();
        // On unusable input the spacing is handed back unchanged and getTicks decides what to do
        // with it.
        if (pixels <= 0 || span <= 0 || tick == null || tick.doubleValue() <= 0) {
            return tick;
        }
        MathNumber result = tick;
        // E.g. 200 pixels, span 100, tick 1: 2 pixels apart, so the spacing doubles to 2, 4, then
        // 8 (16 pixels) and stops. The loop ends because pixels, span and tick are all positive
        // here.
        while (pixels * result.doubleValue() / span < MIN_TICK_PIXELS) {
            result = toMathNumber(engine.mult(result, new FixedPointNumber(2), context));
        }
        return result;
    }

    /**
     * The label of a tick value in the model's render mode.
     */
    public String getLabel(MathNumber value, RulerModel model) {
        RenderMode mode = model.getLabelRenderMode();
        // Without a render mode the value is labelled as it is.
        MathNumber shown = mode == null ? value : mode.getMathNumberConverter().getMathNumber(value);
        return shown.isFraction() ? shown.toUniFractionString() : shown.toFormattedString();
    }

    private MathNumber toMathNumber(Number n) {
        // Engine results that are not MathNumbers are wrapped through their double value.
        return n instanceof MathNumber ? (MathNumber) n : new FixedPointNumber(n.doubleValue());
    }
}
