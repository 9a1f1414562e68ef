/*
 * Lists the estimation shapes, each holding a looked-up display label, a numeric identifier, a
 * fill style (shade by height or wedge count, or slice into cells), a coordinate style and a side
 * count. getShadedArea reads the selection info that matches the constant from an
 * EstimationUserData and turns it into the fraction of the shape that is filled. Polygon cases
 * turn row counts into heights and compare areas built from triangles and rectangles. Each result
 * is a KeepDenominatorFixedPointNumber, which always reports itself as a fraction, so a count
 * result stays over its own total and a geometric result is shown over 100.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.MessageUtils;

import java.util.logging.Logger;

/**
 * Defines the types of estimation activities available
 */
public enum EstimationType {
	/**
	 * Arguments are label, identifier, fill type, coordinate type and side count; polar shapes
	 * have no sides, so their count is 0.
	 */
	SHADE_CIRCLE(MessageUtils.lookupMessage("activities.roles.estimation.shadedCircle.label"), 1, FillType.SHADE, CoordinateType.POLAR, 0),
	SHADE_RECTANGLE(MessageUtils.lookupMessage("activities.roles.estimation.shadedRectangle.label"), 2, FillType.SHADE, CoordinateType.CARTESIAN, 4),
	SHADE_SQUARE(MessageUtils.lookupMessage("activities.roles.estimation.shadedSquare.label"), 3, FillType.SHADE, CoordinateType.CARTESIAN, 4),
	SHADE_TRIANGLE(MessageUtils.lookupMessage("activities.roles.estimation.shadedTriangle.label"), 4, FillType.SHADE, CoordinateType.CARTESIAN, 3),
	SHADE_HEXAGON(MessageUtils.lookupMessage("activities.roles.estimation.shadedHexagon.label"), 5, FillType.SHADE, CoordinateType.CARTESIAN, 6),
	SHADE_PENTAGON(MessageUtils.lookupMessage("activities.roles.estimation.shadedPentagon.label"), 6, FillType.SHADE, CoordinateType.CARTESIAN, 5),	
	
	SLICED_RECTANGLE(MessageUtils.lookupMessage("activities.roles.estimation.slicedRectangle.label"), 7, FillType.SLICE, CoordinateType.CARTESIAN, 4),
	SLICED_CIRCLE(MessageUtils.lookupMessage("activities.roles.estimation.slicedCircle.label"), 8, FillType.SLICE, CoordinateType.POLAR, 0);

    private static final Logger log = Logger.getLogger(EstimationType.class.getName());

	/**
	 * An equilateral triangle's base is its height times 2/sqrt(3); a height of sqrt(3) gives a
	 * base of 2.
	 */
	private static final double twoOverSqrt3 = 2.0 / Math.sqrt(3.0);
	
	// Trig constants for the pentagon; h1ToH2Factor is the ratio h1 / h2
	private static final double sinPIOver5 = Math.sin(Math.PI/5.0);
	private static final double sin2PIOver5 = Math.sin(2.0*Math.PI/5.0);
	private static final double tan2PIOver5 = Math.tan(2.0*Math.PI/5.0);
	private static final double h1ToH2Factor = sinPIOver5 / sin2PIOver5;
	/**
	 * How to fill the shape
	 */
	public enum FillType {
		SHADE,
		SLICE;
	}
	/**
	 * Type of coordinates to specify on the shape (rows and columns, or degrees and distance from center)
	 */
	public enum CoordinateType {
		CARTESIAN,
		POLAR;
	}
	
	private final String label;
	private final int identifier;
	private final FillType fillType;
	private final CoordinateType coordinateType;
	private final int numSides;

	/**
	 * Constructor
	 */
	private EstimationType(String label, int identifier, FillType fillType, CoordinateType coordinateType, int numSides) {
		this.label = label;
		this.identifier = identifier;
		this.fillType = fillType;
		this.coordinateType = coordinateType;
		this.numSides = numSides;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}
		
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the constant name, such as SHADE_CIRCLE, not the localized label.
		return super.toString();
	}
	
	/**
	 * @return Returns the identifier.
	 */
	public int getIdentifier() {
		return identifier;
	}
	
	/**
	 * @return Returns the fillType.
	 */
	public FillType getFillType() {
		return fillType;
	}
	
	/**
	 * @return Returns the coordinateType.
	 */
	public CoordinateType getCoordinateType() {
		return coordinateType;
	}
	
	/**
	 * Calculates the fraction that is shaded based on the user data
	 * 
	 * @param userData
	 * @return fraction between 0 and 1
	 */
	public MathNumber getShadedArea(EstimationUserData userData) {
		switch(this) {
		case SHADE_CIRCLE: {
			EstimationUserData.ShadedWedgesSelectionInfo wedgeInfo = userData.getShadedWedgesSelectionInfo();
			return new KeepDenominatorFixedPointNumber(0, wedgeInfo.getSelectedWedges(), wedgeInfo.getNumWedges());
		}
		// Rectangles and squares are the same width at every height, so the shaded rows over all
		// rows is already the area ratio.
		case SHADE_RECTANGLE:
		case SHADE_SQUARE: {
			EstimationUserData.ShadedHeightSelectionInfo heightInfo = userData.getShadedHeightSelectionInfo();
			return new KeepDenominatorFixedPointNumber(0, heightInfo.getSelectedRows(), heightInfo.getNumRows());
		}
		case SHADE_TRIANGLE: {
			EstimationUserData.ShadedHeightSelectionInfo heightInfo = userData.getShadedHeightSelectionInfo();
			// Only the ratio matters, so the row count serves as the triangle height; shading
			// grows from the base, and 4 rows with 2 selected gives 3/4.
			double numRows = heightInfo.getNumRows();
			double shadedArea = getShadedEqualateralTriangleArea(numRows, heightInfo.getSelectedRows());
			double totalArea = getEqualateralTriangleTotalArea(numRows);
			return new KeepDenominatorFixedPointNumber(shadedArea / totalArea);
		}
		case SHADE_HEXAGON: {
			EstimationUserData.ShadedHeightSelectionInfo heightInfo = userData.getShadedHeightSelectionInfo();
			
			double p = heightInfo.getNumRows();
			// A flat-topped hexagon is six equilateral triangles of height p/2 around the center;
			// each half is covered by three of them.
			double h = p / 2.0;
			
			double totalArea = 6.0 * getEqualateralTriangleTotalArea(h);

			double shadedP = heightInfo.getSelectedRows();
			// The selection is split between the lower half (up to h) and the upper half (the
			// rest). With 4 rows and 2 selected, h is 2, the lower half is full and the upper half
			// is empty, giving 3 of 6 triangles, or 0.5.
			double shadedH1 = Math.min(h, shadedP);
			double shadedH2 = Math.max(0.0, shadedP - h);
			
			
			double shadedArea = 0.0;
			shadedArea += 2 * getEqualateralTriangleTotalArea(shadedH1);
			shadedArea += getShadedEqualateralTriangleArea(h, shadedH1);
			shadedArea += 2 * getShadedEqualateralTriangleArea(h, shadedH2);
			shadedArea += getEqualateralTriangleTotalArea(shadedH2);
						
			return new KeepDenominatorFixedPointNumber(shadedArea / totalArea);
		}
		case SHADE_PENTAGON: {
			EstimationUserData.ShadedHeightSelectionInfo heightInfo = userData.getShadedHeightSelectionInfo();

			double p = heightInfo.getNumRows();
			// Splits the total height p so that h1 / h2 equals h1ToH2Factor; h2 is the lower
			// trapezoid and h1 the triangle above it, with p = 10 giving h2 about 6.18 and h1
			// about 3.82.
			double h2 = p/(h1ToH2Factor+1);
			double h1 = p-h2;
			double a = h1 / sinPIOver5;

			double shadedP = heightInfo.getSelectedRows();
			double shadedH1 = Math.min(h2, shadedP);
			double shadedH2 = Math.max(0.0, shadedP - h2);			
			
			// Width of the trapezoid's top edge, which is also the base of the top triangle.
			double w = 2.0*(h2 / tan2PIOver5) + a;
			
			double totalArea = 0.0;
			totalArea += a * h2;					// base rectangle
			totalArea += 2.0*(0.5 * (h2 / tan2PIOver5)*h2); // 2 base triangles
			totalArea += 0.5 * w*h1;				// big triangle on top

			double shadedArea = 0.0;
			shadedArea += shadedH1 * a;						// base rectangle
			shadedArea += 2.0*(0.5 * shadedH1*(shadedH1 / tan2PIOver5));// 2 base triangles
			shadedArea += getShadedTriangleArea(h1, shadedH2, w);	// big triangle on top
						
			return new KeepDenominatorFixedPointNumber(shadedArea / totalArea);
		}

		case SLICED_RECTANGLE: {
			EstimationUserData.SlicedRowColumnSelectionInfo cellInfo = userData.getSlicedRowColumnSelectionInfo();
			int total = cellInfo.getNumCols() * cellInfo.getNumRows();			 
			int selected = cellInfo.getSelectedCellCount();
			
			return new KeepDenominatorFixedPointNumber(0, selected, total);		
		}
		case SLICED_CIRCLE: {
			EstimationUserData.SlicedWedgesSelectionInfo wedgeInfo = userData.getSlicedWedgesSelectionInfo();
			int total = wedgeInfo.getNumWedges();
			int selected = wedgeInfo.getSelectedWedgesCount();
			
			return new KeepDenominatorFixedPointNumber(0, selected, total);		
		}
		}
		// Needed because the switch has no default, though every constant returns above.
		return new FixedPointNumber(0.0);
	}
	
	private double getEqualateralTriangleTotalArea(double height) {
		return getTotalTriangleArea(height, height*twoOverSqrt3);		
	}
	
	private double getShadedEqualateralTriangleArea(double height, double shadedHeight) {
		return getShadedTriangleArea(height, shadedHeight, height*twoOverSqrt3);
	}
	
	private double getTotalTriangleArea(double height, double baseWidth) {
		return 0.5 * height * baseWidth;			
	}
	
	/**
	 * Shaded part of a triangle filled from its base up: the whole area minus the similar unshaded
	 * triangle above. With h 4, shadedH 1 and w 8 this is 16 minus 9, giving 7.
	 */
	private double getShadedTriangleArea(double h, double shadedH, double w) {
		double totalArea = getTotalTriangleArea(h, w);
		double remainingH = h - shadedH;
		return totalArea - getTotalTriangleArea(remainingH, w * remainingH / h);			
	}
	
	/**
	 * Always claims to be a fraction; where the superclass does not see one, its own unit,
	 * numerator and denominator fields give the parts.
	 */
	private class KeepDenominatorFixedPointNumber extends FixedPointNumber {

		private KeepDenominatorFixedPointNumber(int unit, int numerator, int denominator) {
			super(unit, numerator, denominator);
			this.denominator = denominator;			
		}
		/**
		 * Turns a ratio into a fraction over 100 with the whole part folded into the numerator:
		 * 0.375 becomes 38/100 and 1.0 becomes 100/100.
		 */
		private KeepDenominatorFixedPointNumber(double d) {
			super(d);
			this.unit = (int) Math.floor(d);
			this.numerator = getPercentage(d - unit);
			this.denominator = 100;
			
			numerator += unit * denominator;
			unit = 0;
		}
		
		private int unit;
		private int numerator;
		private int denominator;
		

		@Override
		public boolean isFraction() {
			return true;
		}
		@Override
		public String getFractionSign() {
			// Calls the superclass isFraction, which bypasses this class's override that always
			// returns true.
			if(super.isFraction())
				return super.getFractionSign();
			return doubleValue() >= 0 ? "" : "-";
		}
		@Override
		public String getFractionUnit() {
			if(super.isFraction())
				return super.getFractionUnit();
			return unit+"";
		}
		@Override
		public String getFractionNumerator() {
			if(super.isFraction())
				return super.getFractionNumerator();
			return numerator+"";
		}
		@Override
		public String getFractionDenominator() {
			if(super.isFraction())
				return super.getFractionDenominator();
			return denominator+"";
		}
	}
	
	// Change the provided number from 0.0 - 1.0 scale to a percentage so it rounds appropriately
	private static int getPercentage(double fraction) {		
		// Rounds half up by adding 0.5 and flooring; values from 0.99 up to 0.999 are held at 99,
		// so 0.995 shows 99 rather than 100, while 0.999 through 1.0 give 100.
		double n = (fraction * 100.0) + 0.5;
		if(fraction >= 0.999 && fraction <= 1.00)
			n = 100;
		else if (fraction >= .99 && fraction < .999)
			n = 99;
		
		return (int) Math.floor(n);
	}
	/**
	 * The number of sides of the shape.
	 * 
	 * @return the number of sides
	 */
	int getNumSides() {
		return numSides;
	}
}
