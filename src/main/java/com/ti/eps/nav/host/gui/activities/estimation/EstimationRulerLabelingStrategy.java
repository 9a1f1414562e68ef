package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.ruler.DefaultLabelingStrategy;

/**
 * subclasses DefaultLabelingStrategy to allow setting the min spacing
 * of tick marks.
 */
public class EstimationRulerLabelingStrategy extends DefaultLabelingStrategy {
	private int minSpacing = 12;

	public EstimationRulerLabelingStrategy(int minTickSpacing) {
		super();
		setMinTickSpacing(minTickSpacing);
	}
	
	/**
	 * sets the minimum number of pixels spacing between two tick marks.
	 * @param minSpacing
	 */
	public void setMinTickSpacing(int minSpacing) {
		this.minSpacing = minSpacing;
	}
	
	/**
	 * The tick fits when span/tick ticks leave at least minSpacing pixels each. For example, a
	 * span of 1 with tick 1/20 over 200 pixels gives 10 pixels per tick.
	 */
	private boolean fits(int pixels, MathNumber min, MathNumber max, MathNumber tick) {
		Number span = engine.subtract(max, min, context);
		Number ticks = engine.divide(span, tick, context);
		int dist = (int ) (pixels / ticks.doubleValue());
		return dist >= minSpacing;
	}

	@Override
	protected MathNumber updateTicksBasedOnRange(int pixels, MathNumber min,
			MathNumber max, MathNumber tick, boolean tryForceSimpleFraction) {

		MathNumber newTick;
		if (fits(pixels, min, max, tick)) {
			return tick;
		}
		
		// first see if we can find a nicer looking sub fraction.
		if(tick.isFraction()) {
			int w = Integer.parseInt(tick.getFractionUnit());
			int n = Integer.parseInt(tick.getFractionNumerator());
			int d = Integer.parseInt(tick.getFractionDenominator());

			// For a fraction tick, the multiplier i is raised until it divides d/n evenly and the
			// enlarged tick i*n/d fits. When d/n is positive, i stops at d/n.
			int r = d/n;
			long m = 1;
			// The starting i comes from integer division, so it is usually 0 and the first
			// candidate is i = 1.
			int i = r > 0 ? Math.min(minSpacing/pixels, r - 1) : minSpacing/pixels;
			do {
				i++;
				m = r % i;
				newTick = new FixedPointNumber(w,(i*n),d);
			} while ((m != 0 || !fits(pixels, min, max, newTick)) && (r == 0 || i < r));

			// maybe we can simplify things to looks nicer...
			if(tryForceSimpleFraction) {
				int nn = Integer.parseInt(newTick.getFractionNumerator());
				int nd = Integer.parseInt(newTick.getFractionDenominator());
				// Reduces to 1/k only when the numerator divides the denominator exactly; for
				// example, 5/20 becomes 1/4.
				if(nd % nn == 0) newTick = new FixedPointNumber(w,1,(nd/nn));

			}
			return newTick;
		} 
		
		// grow the tick to the next decimal step until it is wide enough
		double sampleTick = ((double ) minSpacing)/pixels;
		
		// Decimal ticks step through .05, .10, .25 and .50 until each tick covers at least
		// minSpacing/pixels of the range.
		while ( tick.doubleValue() < sampleTick ) {
			if( tick.doubleValue() < 0.05 ) {
				tick = new FixedPointNumber(".05");
			} 
			else if( tick.doubleValue() < 0.10  ) {
				tick = new FixedPointNumber( ".10" );
			} 
			else if ( tick.doubleValue() < 0.25 ) {
				tick = new FixedPointNumber( ".25" );
			} 
			else if ( tick.doubleValue() < 0.50 ) {
				tick = new FixedPointNumber( ".50" );
			} 
			else {
				// Past .50, a unit fraction 1/(pixels/minSpacing) is returned, with the
				// denominator kept at 1 or more when pixels < minSpacing.
				return new FixedPointNumber(0,1,Math.max(1, pixels / minSpacing));
			}
		}
		return tick;
	}
}
