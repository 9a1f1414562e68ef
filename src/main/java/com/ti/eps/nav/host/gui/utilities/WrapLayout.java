package com.ti.eps.nav.host.gui.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/** 
 * FlowLayout subclass that fully supports wrapping of components.
 */
public class WrapLayout extends FlowLayout {
  
	private Dimension preferredLayoutSize;
  
	/**
	 * Constructs a new <code>WrapLayout</code> with a left
	 * alignment and a default 5-unit horizontal and vertical gap.
   */
  public WrapLayout() {
    super(LEFT);
  }
	
  /**
	 * Constructs a new <code>WrapLayout</code> with the specified
	 * alignment and a default 5-unit horizontal and vertical gap.
	 * The value of the alignment argument must be one of the
	 * <code>FlowLayout</code> alignment constants.
	 * @param align the alignment value
   */
  public WrapLayout(int align) {
    super(align);
  }
  
	/**
	 * Creates a new flow layout manager with the indicated alignment
	 * and the indicated horizontal and vertical gaps.
	 * <p>
	 * The value of the alignment argument must be one of the
	 * <code>FlowLayout</code> alignment constants.
	 * @param align the alignment value
	 * @param hgap the horizontal gap between components
	 * @param vgap the vertical gap between components
   */
  public WrapLayout(int align, int hgap, int vgap) {
    super(align, hgap, vgap);
  }
  
	/**
	 * Returns the preferred dimensions for this layout given the <i>visible</i>
	 * components in the specified target container.
	 * @param target the component which needs to be laid out
   * @return the preferred dimensions to lay out the subcomponents  of the specified container
   */
  @Override
  public Dimension preferredLayoutSize(Container target) {
    return layoutSize(target, true);
  }
  
  /**
	 * Returns the minimum dimensions needed to layout the <i>visible</i>
	 * components contained in the specified target container.
	 * @param target the component which needs to be laid out 
   * @return the minimum dimensions to lay out the subcomponents  of the specified container
   */
  @Override
  public Dimension minimumLayoutSize(Container target) {
    return layoutSize(target, false);
  }
  
  /**
	 * Returns the minimum or preferred dimension needed to layout the <i>visible</i>
	 * components contained in the specified target container.
	 * @param target the component which needs to be laid out 
   * @param preferred true for a preferred size, false for a minimum size
   */
  private Dimension layoutSize(Container target, boolean preferred) {
    // Holds the AWT tree lock so the component list and sizes do not change during the
    // calculation.
    synchronized (target.getTreeLock()) {
      Dimension targetDimension = target.getSize();
      // An unsized target (width 0) is treated as unbounded, so all components fit in one row.
      int targetWidth =
          targetDimension.width == 0 ? Integer.MAX_VALUE : targetDimension.width;
      int horizontalGap = getHgap();
      int verticalGap = getVgap();
      Insets insets = target.getInsets();
      int horizontal_insets_and_gap =
          insets.left + insets.right + (horizontalGap * 2);
      // Insets and a gap on each side are removed from the usable row width.
      int maxWidth = targetWidth - horizontal_insets_and_gap;
      
      //  Fit components into the allowed width
      Dimension dimension = new Dimension(0, 0);
      int rowWidth = 0;
      int rowHeight = 0;
      
      int componentCount = target.getComponentCount();
      for (int componenti = 0; componenti < componentCount; componenti ++) {
        Component component = target.getComponent(componenti);
        if(component.isVisible()) {
          Dimension componentDimension =
              preferred ? component.getPreferredSize()
                  : component.getMinimumSize();
          //  Can't add the component to current row. Start a new row.
          if (rowWidth + componentDimension.width > maxWidth) {
            addRow(dimension, rowWidth, rowHeight);
            rowWidth = 0;
            rowHeight = 0;
          }
          //  Add a horizontal gap for all components after the first
          if (rowWidth != 0) {
            rowWidth += getHgap();
          }
          rowWidth += componentDimension.width;
          rowHeight = Math.max(rowHeight,
              componentDimension.height);
        }
      }
      addRow(dimension, rowWidth, rowHeight);
      // The outer size adds insets plus two gaps on each axis, matching what was subtracted above.
      dimension.width += horizontal_insets_and_gap;
      dimension.height +=
          insets.top + insets.bottom + verticalGap * 2;
      return dimension;
    }
  }
  
  /**
   * Keeps the widest row and stacks the heights. A vertical gap is added only between rows.
   */
  private void addRow(Dimension dimension, int rowWidth, int rowHeight) {
    dimension.width = Math.max(dimension.width, rowWidth);
    if (dimension.height > 0) {
      dimension.height += getVgap();
    }
    dimension.height += rowHeight;
  }
  
	/**
   * Lays out the container. When the preferred size has changed, the
   * container is invalidated and the whole component tree is validated again.
	 * @param target the container which needs to be laid out
   */
  public void layoutContainer(Container target) {
  	// When the preferred size has changed (and always on the first call), the new size is cached
  	// and the tree is revalidated from its root. This lets ancestors re-query the height, which
  	// grows or shrinks as rows wrap. The following pass, with an equal size, does the actual
  	// layout.
  	Dimension layoutSize = preferredLayoutSize(target);
  	if(layoutSize.equals(preferredLayoutSize)) {
  		super.layoutContainer(target);
  	} else {
  		preferredLayoutSize = layoutSize;
  		target.invalidate();
  		Container parent;
  		// Walks up to the top-level ancestor.
  		for(parent = target; (parent.getParent()!=null); 
  				parent = parent.getParent());
  		parent.validate();
  	}
  }
}
