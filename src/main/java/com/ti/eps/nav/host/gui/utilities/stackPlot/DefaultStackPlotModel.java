package com.ti.eps.nav.host.gui.utilities.stackPlot;

import com.ti.eps.calc.fixedPoint.math.FixedPointMathContext;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.util.ListenerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 
 * StackPlotModel example implementation
 */
public class DefaultStackPlotModel implements StackPlotModel  {
	
	
	/**
	 * Upper limit on bars; a finer interval is replaced by zero, meaning dynamic range.
	 */
	private static final int MAX_NUM_INTERVALS = 100;

	//listeners
	private final ListenerList stackPlotDataListeners = new ListenerList(StackPlotDataListener.class);
	
	
	/**
	 * Caller's list, used as the source for every derived view; it is wrapped or copied, not
	 * owned.
	 */
	private List data;
	
	private List unsortedData = null;
	
	/**
	 * Derived views are built lazily and set back to null by resetData, so they must only be
	 * rebuilt from data.
	 */
	private List<Object> sortedData = null;
	private List<List> binnedData = null;
	private List unbinnedData = null;
	
	//bounds
	private MathNumber minFreqVal = new FixedPointNumber(1.0);
	private MathNumber maxFreqVal = new FixedPointNumber(10.0);
	private MathNumber interval = new FixedPointNumber(1.0);
	
	private MathContext mc = FixedPointMathContext.getInstance();
	private MathEngine me = mc.getMathEngine();
	
	private StackPlotDataAdapter dataAdapter = new StackPlotNumberDataAdapter();
	private Comparator defaultDataComaprator = new DefaultComparator();
	
	
	public DefaultStackPlotModel() {
	}
	
	public DefaultStackPlotModel(List data) {
		this.data = data;
		
		dataModelChanged();
	}



	public void close(){
		;
	}

	/**
	 * Add a model listener.
	 * @param l
	 */
	public void addStackPlotDataListener(StackPlotDataListener l) {
		
		this.stackPlotDataListeners.add(l);

	}
 
	/**
	 * Remove a model listener
	 * @param l
	 */
	public void removeStackPlotDataListener(StackPlotDataListener l) {
		 
		this.stackPlotDataListeners.remove(l);
	}

	protected void setFreqBinner(StackPlotDataAdapter model){
		dataAdapter = model;
	}
	
	/**
	 * Assumes the elements are Numbers; any other type throws ClassCastException.
	 */
	public Number getValueOfModelElement(Object el){
		return (Number)el;	
	}
	
	public Object getElementAt(int idx){
		List elements = getElements(false);
		
		if (elements == null)
			return null;
		
		return elements.get(idx);
	}

	public List getElements(boolean sorted){

		synchronized(this){
			
			if (sorted){
				ensureSortedDataUpdated();
				return sortedData;
			} else {
				ensureUnsortedDataUpdated();
				return unsortedData;
			}
		}
	}
	
	public int getSize(){
		List elements = getElements(false);
		if (elements == null)
			return 0;
		return elements.size();
	}

	protected Comparator getDataComparator(){
		return defaultDataComaprator;
	}
	
	protected void dataModelChanged(){
		//reset data
		resetData();
		fireDataModelChanged();
	}
	
	protected void windowChanged(){
		
		//recalculate sub categories
		resetData();
		fireWindowChanged();
	}

	private void resetData(){
		synchronized(this){
			unsortedData = null;
			sortedData = null;
			binnedData = null;
			unbinnedData = null;
		}
	}
	
	private void fireDataModelChanged(){
		StackPlotDataEvent event = new StackPlotDataEvent(this);
		stackPlotDataListeners.fire("dataModelChanged", event);
	}

	private void fireWindowChanged(){
		StackPlotDataEvent event = new StackPlotDataEvent(this);
		stackPlotDataListeners.fire("windowChanged", event);
	}

	private static final MathNumber ONE = new FixedPointNumber(1.0);
	private static final MathNumber ZERO = new FixedPointNumber(0.0);
	
	/**
	 * Set the frequency data bounds
	 * 
	 * @param minFreqVal
	 * @param maxFreqVal
	 * @param interval
	 */
	public void setupFrequency(MathNumber minFreqVal, MathNumber maxFreqVal, MathNumber interval) {
		
		// An inverted range is repaired by keeping one end and placing the other one |interval|
		// away (or 1 when interval is zero): if min was unchanged the max moved, so min = max -
		// |interval|; otherwise max = min + |interval|.
		if (minFreqVal.compareTo(maxFreqVal) >  0){
			Number abs;
			if (interval.equals(ZERO)){
				abs = ONE; //no interval, use one as the offset
			}else{
				abs = me.abs(interval, mc); //absolute value of the interval
			}
			
			if (minFreqVal.equals(this.minFreqVal)){ //if this is originally a move
				minFreqVal = new FixedPointNumber(me.subtract(maxFreqVal, abs, mc)); //keep length the same and subtract abs
			}else{						      //if this is a change
				maxFreqVal = new FixedPointNumber(me.add(minFreqVal, abs, mc));      //keep length the same and add abs
			}
		}
		// An empty range is widened by 10% of |min|, e.g. min 50 gives max 55; at min 0 it uses 1,
		// giving max 1.
		if (maxFreqVal.equals(minFreqVal)){
			FixedPointNumber abs = new FixedPointNumber(me.mult(me.abs(minFreqVal, mc), new FixedPointNumber(".1"), mc));
			if (abs.doubleValue() == 0.0)
				abs = new FixedPointNumber("1"); //if 0, add anything > 0
			maxFreqVal = new FixedPointNumber(me.add(minFreqVal, abs, mc));
		}
		
		// Bounds of 1e100 or more in magnitude are ignored and the previous window is kept, but
		// listeners are still notified.
		if (Math.abs(minFreqVal.doubleValue()) < 1e100 && Math.abs(maxFreqVal.doubleValue()) < 1e100){
			this.minFreqVal = minFreqVal;
			this.maxFreqVal = maxFreqVal;
			
			//make sure we don't have more than MAX_NUM_INTERVALS intervals
			if (interval.doubleValue() > 0){
				Number span = me.subtract(this.maxFreqVal, this.minFreqVal, mc);
				// E.g. span 0..1000 with interval 5 gives 200 intervals, which is over 100, so
				// interval becomes zero.
				int numIntervals = me.divide(span, interval, mc).intValue();
 								
				if (numIntervals > MAX_NUM_INTERVALS)
					interval = ZERO;
			} else{
				interval = ZERO; //default back to dynamic range
			}
			this.interval = interval;
		}

		//recalculate sub categories
		windowChanged();
	}
	
	public MathNumber getMinFreqVal() {
		return minFreqVal;
	}

	public MathNumber getMaxFreqVal() {
		return maxFreqVal;
	}

	public MathNumber getFreqScale() {
		return interval;
	}
	
	protected List getModelData(){
		return data;
	}
	
	private void ensureUnsortedDataUpdated(){
		if (unsortedData != null)
			return;
		if (getModelData() == null)
			return;

		// Wraps the live list without copying, so later changes to data show through, but the
		// cache is only rebuilt after dataModelChanged.
		unsortedData = Collections.unmodifiableList(getModelData());
	}
	
	private void ensureSortedDataUpdated(){
		synchronized(this){
			if (sortedData != null)
				return;
			
			if (getModelData() == null)
				return;
			
			// Sorts a copy so the caller's list order is left untouched.
			List z = new ArrayList(getModelData());
	 
			Collections.sort(z, getDataComparator());
	
			sortedData = Collections.unmodifiableList(z);
		}	
	}

	/**
	 * Groups sorted values into runs that compare equal; values below min or at or above max go to
	 * unbinnedData. Each distinct value forms its own bin, whatever the interval.
	 */
	private void ensureBinnedDataUpdated(){
		synchronized(this){
			if (binnedData != null) //already inited
				return;
			if (getModelData() == null)
				return;
			
			ensureSortedDataUpdated();
			
			ArrayList bins = new ArrayList(); //outer list, represents different bins.
			ArrayList currentBin = null;
			ArrayList zeros = new ArrayList();
			Comparator dataComparator = getDataComparator();
			for (Object val : this.sortedData) {
				
				if (dataComparator.compare(val, getMinFreqVal()) < 0){ //val less than min, place in zero bucket
					zeros.add(val);
					continue;
				}
				if (dataComparator.compare(val, getMaxFreqVal()) >= 0){//val greater than max, place in zero bucket
					zeros.add(val); //add all out of range things to the extra bucket
					continue;
				}

				if (currentBin == null){ //create a new bin
					currentBin = new ArrayList();
					bins.add(currentBin);
					currentBin.add(val); // start new bin with first value
				} else{
					if (dataComparator.compare(currentBin.get(0), val) == 0){ //we are in the same bin
						currentBin.add(val);						
					}else{ //not the same bin
						currentBin = new ArrayList();
						bins.add(currentBin);
						currentBin.add(val);
					}
				}
			}
			
			
			binnedData = Collections.unmodifiableList(bins); //lock
			// unbinnedData stays null when every value is in range, so getUnbinned can return
			// null.
			if (zeros.size() > 0){ //only create if required.
				unbinnedData = Collections.unmodifiableList(zeros); //lock
			}
		} 
	}
	
	public List<List> getBinedData(){
		ensureBinnedDataUpdated();
		return binnedData;
	}	
	public List getUnbinned(){
		ensureBinnedDataUpdated();
		return unbinnedData;
	}
	
	
	
	
	public String getAsString(Object val, DetailLevel level){
		return dataAdapter.getAsString(val, level);
	}
	
	/**
	 * Lower edge of a bar: min + barNumber * interval, e.g. min 1, interval 2, bar 3 gives 7. With
	 * interval zero every bar gives min.
	 */
	public MathNumber getFreqVal(int barNumber){
		Number tmp = new FixedPointNumber(barNumber+"");
		tmp = me.mult(tmp, this.interval, mc);
		tmp = me.add(this.minFreqVal, tmp, mc);
		
		return new FixedPointNumber(tmp.toString()); 
	}

	/**
	 * The age of a list of Things, as given by the data adapter.
	 * 
	 * @param val
	 * @return
	 */
	public Age getAge(Object val){
		return dataAdapter.getAge(val);
	}

	class StackPlotNumberDataAdapter implements StackPlotDataAdapter{

		public String getAsString(Object val, DetailLevel level) {
			return val.toString();
		}

		public boolean isInBin(Object val, MathNumber freqVal) {
			return freqVal.equals(val);
		}

		public Age getAge(Object val) {
			//all groups have 1 element.
			return Age.AGE1;
		}

	}

	
	private class DefaultComparator implements Comparator{

		public int compare(Object o1, Object o2) {
			
			
			// Elements must be mutually Comparable and non-null, otherwise sorting and binning
			// throw.
			return ((Comparable)o1).compareTo(o2);
		}
		
	}
	
	public interface StackPlotDataAdapter{
		public String getAsString(Object val, DetailLevel level);
		public boolean isInBin(Object val, MathNumber freqVal);
		public Age getAge(Object val);
	}


	
}
