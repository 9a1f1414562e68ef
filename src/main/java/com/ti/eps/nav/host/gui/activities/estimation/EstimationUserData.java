package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.model.roster.Person;

import java.util.BitSet;

/**
 * UserData that encapsulates selection changes
 */
public class  EstimationUserData extends UserData {

	private EstimationType type;
	private SlicedRowColumnSelectionInfo slicedRowColumnSelectionInfo;
	private SlicedWedgesSelectionInfo slicedWedgesSelectionInfo;
	private ShadedHeightSelectionInfo shadedHeightSelectionInfo;
	private ShadedWedgesSelectionInfo shadedWedgesSelectionInfo;
		
	private MathNumber fractionShaded;
	
	/**
	 * Constructor for those with cartesian sliced
	 * 
	 * @param user
	 * @param type
	 * @param selectionInfo
	 */
	public EstimationUserData(Person user, EstimationType type, SlicedRowColumnSelectionInfo selectionInfo) {
		// Each constructor computes fractionShaded right away, so the selection info has to be
		// complete when it is passed in.
		super(user);
		setData(type, selectionInfo);
	}
	private void setData(EstimationType type, SlicedRowColumnSelectionInfo selectionInfo) {
		// The fill type and coordinate type must match this selection-info kind, or getShadedArea
		// would read a null selection.
		if(!type.getFillType().equals(EstimationType.FillType.SLICE))
			throw new IllegalArgumentException("EstimationType must be SLICED to call this constructor");
		if(!type.getCoordinateType().equals(EstimationType.CoordinateType.CARTESIAN)) 
			throw new IllegalArgumentException("EstimationType must be CARTESIAN to call this constructor");			
		setType(type);
		setSlicedRowColumnSelectionInfo(selectionInfo);
		
		// The type and selection have to be set first, because getShadedArea reads them back
		// through this object.
		fractionShaded = type.getShadedArea(this);		
	}

	/**
	 * Constructor for those with polar sliced
	 * 
	 * @param user
	 * @param type
	 * @param selectionInfo
	 */
	public EstimationUserData(Person user, EstimationType type, SlicedWedgesSelectionInfo selectionInfo) {
		super(user);
		setData(type, selectionInfo);
	}
	private void setData(EstimationType type, SlicedWedgesSelectionInfo selectionInfo) {
		if(!type.getFillType().equals(EstimationType.FillType.SLICE))
			throw new IllegalArgumentException("EstimationType must be SLICED to call this constructor");
		if(!type.getCoordinateType().equals(EstimationType.CoordinateType.POLAR))
			throw new IllegalArgumentException("EstimationType must be POLAR to call this constructor");
		setType(type);
		setSlicedWedgesSelectionInfo(selectionInfo);
		// Selection info set by an earlier setData overload stays set; only the field for this
		// kind is replaced.
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Constructor for those with cartesian shaded
	 * 
	 * @param user
	 * @param type
	 * @param selectionInfo
	 */
	public EstimationUserData(Person user, EstimationType type, ShadedHeightSelectionInfo selectionInfo) {
		super(user);
		setData(type, selectionInfo);
	}
	private void setData(EstimationType type, ShadedHeightSelectionInfo selectionInfo) {
		if(!type.getFillType().equals(EstimationType.FillType.SHADE))
			throw new IllegalArgumentException("EstimationType must be SHADED to call this constructor");
		if(!type.getCoordinateType().equals(EstimationType.CoordinateType.CARTESIAN))
			throw new IllegalArgumentException("EstimationType must be CARTESIAN to call this constructor");
		setType(type);
		setShadedHeightSelectionInfo(selectionInfo);
		
		// SHADE_RECTANGLE, SHADE_SQUARE, SHADE_TRIANGLE, SHADE_HEXAGON and SHADE_PENTAGON all pass
		// through here.
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Constructor for those with polar shaded
	 * 
	 * @param user
	 * @param type
	 * @param selectionInfo
	 */
	public EstimationUserData(Person user, EstimationType type, ShadedWedgesSelectionInfo selectionInfo) {
		super(user);
		setData(type, selectionInfo);
	}
	private void setData(EstimationType type, ShadedWedgesSelectionInfo selectionInfo) {
		if(!type.getFillType().equals(EstimationType.FillType.SHADE))
			throw new IllegalArgumentException("EstimationType must be SHADED to call this constructor");
		if(!type.getCoordinateType().equals(EstimationType.CoordinateType.POLAR))
			throw new IllegalArgumentException("EstimationType must be POLAR to call this constructor");
		setType(type);
		setShadedWedgesSelectionInfo(selectionInfo);
		
		fractionShaded = type.getShadedArea(this);
	}

	/**
	 * Modify this UserData with the incoming updated values
	 */
	public EstimationUserData update(EstimationUserData incomingData) {
		// Takes the first non-null selection kind from the incoming data, checked in a fixed
		// order, and recomputes the shaded fraction for it; the user is kept.
		dataUpdated();
        // The checks look only at incoming data, and any older selection of another kind on this
        // object is never cleared.
        if(incomingData.shadedHeightSelectionInfo != null) 
        	setData(incomingData.type, incomingData.shadedHeightSelectionInfo);
        else if(incomingData.shadedWedgesSelectionInfo != null)
        	setData(incomingData.type, incomingData.shadedWedgesSelectionInfo);
        else if(incomingData.slicedRowColumnSelectionInfo != null)
        	setData(incomingData.type, incomingData.slicedRowColumnSelectionInfo);
        else if(incomingData.slicedWedgesSelectionInfo != null)
    	    	setData(incomingData.type, incomingData.slicedWedgesSelectionInfo);
        else
        	throw new RuntimeException("Unsupported type");
        return this;
	}

	/**
	 * Retrieves the shaded area of this user's request
	 * 
	 * @return fraction between 0 and 1.
	 */
	 public MathNumber getShadedArea() {
		// Cached from the most recent setData; it is not recomputed when a setter is called
		// directly.
		return fractionShaded;
	}

	/**
	 * @param slicedRowColumnSelectionInfo The slicedRowColumnSelectionInfo to set.
	 */
	void setSlicedRowColumnSelectionInfo(
			SlicedRowColumnSelectionInfo slicedRowColumnSelectionInfo) {
		this.slicedRowColumnSelectionInfo = slicedRowColumnSelectionInfo;
	}
	/**
	 * @return Returns the slicedRowColumnSelectionInfo.
	 */
	SlicedRowColumnSelectionInfo getSlicedRowColumnSelectionInfo() {
		return slicedRowColumnSelectionInfo;
	}
	/**
	 * @param slicedWedgesSelectionInfo The slicedWedgesSelectionInfo to set.
	 */
	void setSlicedWedgesSelectionInfo(
			SlicedWedgesSelectionInfo slicedWedgesSelectionInfo) {
		this.slicedWedgesSelectionInfo = slicedWedgesSelectionInfo;
	}
	
	/**
	 * @return Returns the slicedWedgesSelectionInfo.
	 */
	SlicedWedgesSelectionInfo getSlicedWedgesSelectionInfo() {
		return slicedWedgesSelectionInfo;
	}
	/**
	 * @param shadedHeightSelectionInfo The shadedHeightSelectionInfo to set.
	 */
	void setShadedHeightSelectionInfo(
			ShadedHeightSelectionInfo shadedHeightSelectionInfo) {
		this.shadedHeightSelectionInfo = shadedHeightSelectionInfo;
	}
	
	/**
	 * @return Returns the ShadedHeightSelectionInfo.
	 */
	ShadedHeightSelectionInfo getShadedHeightSelectionInfo() {
		return shadedHeightSelectionInfo;
	}
	/**
	 * @param shadedWedgesSelectionInfo The shadedWedgesSelectionInfo to set.
	 */
	void setShadedWedgesSelectionInfo(
			ShadedWedgesSelectionInfo shadedWedgesSelectionInfo) {
		this.shadedWedgesSelectionInfo = shadedWedgesSelectionInfo;
	}
	
	/**
	 * @return Returns the shadedWedgesSelectionInfo.
	 */
	ShadedWedgesSelectionInfo getShadedWedgesSelectionInfo() {
		return shadedWedgesSelectionInfo;
	}
	
	/**
	 * @param type The type to set.
	 */
	void setType(EstimationType type) {
		this.type = type;
	}
	/**
	 * @return Returns the type.
	 */
	EstimationType getType() {
		return type;
	}

	/**
	 * Represents the cells selected within a sliced rectangle
	 */
	public static class SlicedRowColumnSelectionInfo {
		private int numRows;
		private int numCols;
		
		private BitSet selectedCells;
		
		public SlicedRowColumnSelectionInfo(int numRows, int numCols, BitSet selectedCells) {
			super();
			this.numRows = numRows;
			this.numCols = numCols;
			this.selectedCells = selectedCells;
		}
		
		/**
		 * Is the provided cell (row & column zero indexed) selected.
		 * 
		 * @param col
		 * @param row
		 * @return true if the specified row and column are selected, false otherwise
		 */
		boolean isCellSelected(int col, int row) {
			// Cells are stored row by row, so in a 3-column grid row 1, column 2 is bit 5.
			return selectedCells.get(col + (row * getNumCols()));			
		}
		/**
		 * @return Returns the numRows.
		 */
		int getNumRows() {
			return numRows;
		}
		/**
		 * @return Returns the numCols.
		 */
		int getNumCols() {
			return numCols;
		}
		/**
		 * Returns the bit set in row order, going horizontally across each row
		 * 
		 * @return Returns the selectedCells.
		 */
		BitSet getSelectedCells() {
			return selectedCells;
		}
		
		int getSelectedCellCount() {
			int count = 0;
			// Only bits inside numRows by numCols are counted; bits set beyond the grid are
			// ignored.
			for(int col=0;col<getNumCols();col++)
				for(int row=0;row<getNumRows();row++)
					if(isCellSelected(col, row))
						count++;
			return count;
		}		
	}
	
	/**
	 * Represents the pie slices selected
	 */
	public static class SlicedWedgesSelectionInfo {
		private int numWedges;
		private BitSet selectedWedges;
		
		public SlicedWedgesSelectionInfo(int numWedges, BitSet selectedWedges) {
			super();
			this.numWedges = numWedges;
			this.selectedWedges = selectedWedges;
		}
		
		/**
		 * @return Returns the numWedges.
		 */
		int getNumWedges() {
			return numWedges;
		}
		
		/**
		 * Is the provided wedge (zero indexed) selected.
		 * 
		 * @param wedge
		 * @return true if the specified wedge is selected, false otherwise
		 */
		boolean isWedgeSelected(int wedge) {
			return selectedWedges.get(wedge);			
		}
		
		/**
		 * @return the selectedWedges.
		 */
		BitSet getSelectedWedges() {
			return selectedWedges;
		}
		
		int getSelectedWedgesCount() {
			int count = 0;
			// Counts only wedge indices below numWedges.
			for(int wedge=0;wedge<getNumWedges();wedge++)
					if(isWedgeSelected(wedge))
						count++;
			return count;
		}	
	}
	
	/**
	 * Represents the rows that are shaded
	 */
	public static class ShadedHeightSelectionInfo {
		private int numRows;
		/**
		 * The number of rows shaded up from the bottom, out of numRows; the shape areas assume 0
		 * to numRows.
		 */
		private int selectedRows;
		
		public ShadedHeightSelectionInfo(int numRows, int selectedRows) {
			super();
			this.numRows = numRows;
			this.selectedRows = selectedRows;
		}
		
		/**
		 * @return Returns the numRows.
		 */
		int getNumRows() {
			return numRows;
		}
		/**
		 * @return Returns the selectedRows.
		 */
		int getSelectedRows() {
			return selectedRows;
		}
	}
	
	/**
	 * Represents the pie wedges that are shaded
	 */
	public static class ShadedWedgesSelectionInfo {
		private int numWedges;
		/**
		 * A count of shaded wedges, not a bit set, because shading is contiguous from the top.
		 */
		private int selectedWedges;
		
		public ShadedWedgesSelectionInfo(int numWedges, int selectedWedges) {
			super();
			this.numWedges = numWedges;
			this.selectedWedges = selectedWedges;
		}
		
		/**
		 * @return Returns the numWedges.
		 */
		int getNumWedges() {
			return numWedges;
		}
		/**
		 * @return Returns the selectedWedges.
		 */
		int getSelectedWedges() {
			return selectedWedges;
		}
	}
}
