/*
 * Gives the ruler a fixed 0 to 1 range and a tick spacing chosen from the currently selected
 * estimates. The selected shaded areas are combined into a least common denominator, with decimals
 * counted as hundredths. A result from 2 to 999 gives ticks of 1/result. A result of 1, or no
 * estimation selection, gives the default 1/20. A result above 999 gives the .05 overflow tick.
 * When the estimation configuration changes, ruler listeners are notified; the label render mode
 * is read from and written to that configuration.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.Fraction;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener;
import com.ti.eps.nav.host.gui.activities.RenderMode;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.activities.ruler.RulerModel;
import com.ti.eps.nav.host.gui.activities.ruler.RulerModelListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EstimationRulerModel implements RulerModel, ActivityConfigurationListener {
	
	// largest common denominator still used for fractional ticks
	private static final int MAX_DENOM_SHOWN_FOR_FRACTION = 999;

	/**
	 * Used only to record listener failures at FINE level.
	 */
	private static final Logger log = Logger.getLogger(EstimationRulerModel.class.getName());
	
	private List<RulerModelListener> listeners = new ArrayList<RulerModelListener>();
	
	/**
	 * The range is fixed at 0 to 1; the range setters throw.
	 */
	private MathNumber min = new FixedPointNumber(0.0);
	private MathNumber max = new FixedPointNumber(1.0);

	/**
	 * The same step as the overflow tick, .05, but held as the fraction 1/20 rather than as a
	 * decimal.
	 */
	private MathNumber defaultTicks = new FixedPointNumber(0,1,20);
	private MathNumber overflowTicks = new FixedPointNumber(".05");

	public EstimationRulerModel() {
		addListeners();
	}
	
	private void addListeners() {
		Activities.getInstance().getActivityData().getActivityConfiguration().addActivityConfigurationListener(this);
	}
	
	private EstimationConfiguration getConfiguration() {
		return Activities.getInstance().getActivityData().getActivityConfiguration().getEstimationConfiguration();
	}
	
	private UserData[] getActivitySelection() {
		return Activities.getInstance().getActivityData().getActivitySelectionManager().getSelectedUserData();
	}
	
	/**
	 * Returns null when nothing is selected, or when the first selected item is not an estimate.
	 */
	private EstimationUserData[] getEstimationSelection() {
		UserData[] items = getActivitySelection();
		if (items == null || items.length < 1 || !(items[0] instanceof EstimationUserData)) {
			return null;
		}
		EstimationUserData[] estTuples = new EstimationUserData[items.length];
		System.arraycopy(items, 0, estTuples, 0, items.length );
		return estTuples;
	}
		
	public void addRulerModelListener(RulerModelListener listener) {
		this.listeners.add(listener);
	}

	public void removeRulerModelListener(RulerModelListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * Example: areas 1/4 and 1/6 give 12, while 1/3 and 0.5 give lcm(3, 100) = 300. Returns -1 as
	 * soon as the running value passes 999.
	 */
	private int getLCM(EstimationUserData[] items) {
		long lcm = 1;
		int den;
		for (EstimationUserData et : items ) {
			MathNumber d = et.getShadedArea();
			if (!d.isFraction()) {
                den = 100; // assume 2 decimal places
			} else {
                den = Integer.valueOf(d.getFractionDenominator());
			}
            lcm = Fraction.getLCM(lcm,den);
			// give up once the common denominator grows too large
            if (lcm > MAX_DENOM_SHOWN_FOR_FRACTION) return -1;
		}
		return (int)lcm;
	}

	/**
	 * True when there is no estimation selection or the denominator is 1 or -1; false only for 2
	 * to 999.
	 */
	public boolean isDefaultTicks() {
		EstimationUserData[] items = getEstimationSelection();
		if (items == null) {
			return true;
		}
		int res = getLCM(items);
		if (res > 1 && res <= MAX_DENOM_SHOWN_FOR_FRACTION) {
			return false;
		} else {
			if(res < 0) {
				return true;
			} else {
				return true;
			}			
		}
	}
	
	/**
	 * True only when the denominator search gave up, which makes getLCM return -1.
	 */
	public boolean isOverflowTicks() {
		EstimationUserData[] items = getEstimationSelection();
		if (items == null) {
			return false;
		}
		int res = getLCM(items);
		boolean result = (res < 1);
		return result;
	}

	/**
	 * Overflow is tested first. Each helper reads the selection and recomputes the denominator
	 * again, so it may be computed up to three times per call. Selecting 1/4 and 1/6 gives ticks
	 * of 1/12.
	 */
	public MathNumber getTics() {
		if (isOverflowTicks()) {
			return this.overflowTicks;
		} else {
			if(isDefaultTicks()) {
				return this.defaultTicks;
			} else {
				EstimationUserData[] items = getEstimationSelection();
				int res = getLCM(items);
				return new FixedPointNumber(0,1,res);
			}
		}
	}

	public RenderMode getLabelRenderMode() {
		return getConfiguration().getRenderMode();
	}

	public MathNumber getMax() {
		return this.max ;
	}

	public MathNumber getMin() {
		return this.min;
	}

	public boolean isShowingBeginArrow() {
		return false;
	}

	public boolean isShowingEndArrow() {
		return false;
	}

	public void setLabelRenderMode(RenderMode mode) {
		getConfiguration().setRenderMode(mode);
	}

	public void setMax(MathNumber value) {
		// The range, arrows and ticks are all derived or fixed, so every setter here throws.
		throw new RuntimeException("Not supported");
	}

	public void setMin(MathNumber value) {
		throw new RuntimeException("Not supported");		
	}

	public void setShowBeginArrow(boolean show) {
		throw new RuntimeException("Not supported");		
	}

	public void setShowEndArrow(boolean show) {
		throw new RuntimeException("Not supported");		
	}

	public void setTics(MathNumber value) {
		throw new RuntimeException("Not supported");		
	}

	public void activityConfigurationChanged(ActivityConfigurationEvent event) {
		// Reacts only to events whose source is the current estimation configuration.
		if (event.getSource() == getConfiguration()) {
			fireModelUpdated();
		}
	}

	public void backgroundImageChanged(ActivityConfigurationEvent event) {
	}
	
	private void fireModelUpdated() {
		for (RulerModelListener listener : listeners) {
			// Each listener's failure is caught and logged so that the remaining listeners are
			// still notified.
			try {
				listener.modelUpdated();
			} catch (Throwable t) {
				log.log(Level.FINE, "Error updating model", t);
			}
		}
	}
	
}
