/*
 * Shows the estimates of the activity data as a scrolling grid of square panels, two per row,
 * above a ruler and a toolbar whose combo box writes the render mode into the estimation
 * configuration. The control listens for selection, activity-data and configuration events, and
 * the handlers that react at all call updateModel, which clears the inner panel and rebuilds one
 * panel per estimate that is showing or selected. Pressing an estimate panel builds a new
 * estimation selection, with Ctrl held asking to extend it; pressing the control or its scroll
 * pane sets an empty selection. After a selection change the last selected estimate is scrolled
 * into view on a later event-queue pass.
 */
package com.ti.eps.nav.host.gui.activities.estimation;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.ActivityDataEvent;
import com.ti.eps.nav.host.gui.activities.ActivityDataListener;
import com.ti.eps.nav.host.gui.activities.RenderMode;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.EstimationSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * UI Component which renders the Estimation portion of the activity center
 */
@SuppressWarnings("serial")
public class EstimationControl extends JPanel implements ActivityDataListener,
                                                         ActivityConfigurationListener,
                                                         SelectionListener {

    /**
     * Shared source of estimates, the selection manager and the configuration for every handler
     * here, including the inner classes.
     */
    private final ActivityData model;
    private EstimationControlPanel estimationControlPanel;
    private JComboBox viewOption;
    /**
     * Created by its field initializer, so it exists before the constructor body runs initUI and
     * the first updateModel attaches it to every estimate panel.
     */
    private MouseSelectionListener mouseSelectionListener = new MouseSelectionListener();
    /**
     * Field initializers run before the constructor body, so this font, scaled from the panel's
     * default font by the Activities font scale, is ready when initUI applies it to the control,
     * the ruler and the estimate panels.
     */
    private Font ACTIVITIES_FONT = GuiUtils.scaleFont(getFont(),
                                                      Activities.getFontScale());
    /**
     * Created in addListeners after initUI, and shared by the control and its scroll pane so that
     * a press on either clears the selection.
     */
    private MouseListener clearSelectionListener;

    /**
	 * @param activities provides the activity data shown by this control
	 */
    EstimationControl(Activities activities) {
        // Must be assigned before initUI, because the EstimationControlPanel constructor calls
        // updateModel, which reads model.getEstimates().
        this.model =  activities.getActivityData();
        initUI();
        addListeners();
    }

    /**
     * Subscribes to the selection manager, the activity data and the activity configuration, so
     * the three groups of handlers below receive their events.
     */
    private void addListeners() {
        model.getActivitySelectionManager().addSelectionListener(this);
        model.addActivityDataListener(this);
        model.getActivityConfiguration().addActivityConfigurationListener(this);
        clearSelectionListener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                clearSelection();
            }
        };
        addMouseListener(clearSelectionListener);
        estimationControlPanel.addMouseListener(clearSelectionListener);
    }

    private void clearSelection() {
        model.getActivitySelectionManager().setSelection(new EmptySelection());
    }

    private void initUI() {
        setFont(ACTIVITIES_FONT);
        estimationControlPanel = new EstimationControlPanel();
        EstimationRuler ruler;
        ruler = new EstimationRuler(model);
        ruler.setFont(ACTIVITIES_FONT);
        JLabel label = new JLabel(MessageUtils.lookupMessage("activities.estimation.toolbar.view.label"));
        // The combo box offers every RenderMode constant.
        viewOption = new JComboBox(RenderMode.values());
        EstimationConfiguration estConfig = model.getActivityConfiguration().getEstimationConfiguration();
        // The current mode is selected before the item listener is added, so this initial choice
        // is not written back into the configuration.
        viewOption.setSelectedItem(estConfig.getRenderMode());
        viewOption.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                EstimationConfiguration estConfig = model.getActivityConfiguration().getEstimationConfiguration();
                estConfig.setRenderMode((RenderMode)e.getItem());
            }
        });
        label.setLabelFor(viewOption);
        // Outer grid: one growing column between zero-width edges; rows hold the growing scroll
        // pane at 2, the ruler at 4 and the toolbar at 6, separated by 3dlu gaps.
        FormLayout controlLayout =
                new FormLayout("0px, fill:default:grow, 0px",
                               "0px, fill:default:grow, 3dlu, default, 3dlu, default, 0px");
        CellConstraints cc = new CellConstraints();
        setLayout(controlLayout);
        // The leading growing column pushes the label (column 2) and the combo box (column 4) to
        // the right, 3dlu apart, with an 11dlu right margin.
        JPanel toolbar = new JPanel(new FormLayout("fill:11dlu:grow, d, 3dlu, d, 11dlu",
                                                   "3dlu, d, 1dlu"));
        toolbar.add(label, cc.xy(2, 2));
        toolbar.add(viewOption, cc.xy(4, 2));

        add(estimationControlPanel, cc.xy(2, 2));
        add(ruler, cc.xy(2, 4));
        add(toolbar, cc.xy(2, 6));
    }

    @Override
    public void selectionChanged(SelectionEvent event) {
        // Rebuilds the estimate panels, then repaints so their selection highlights are redrawn.
        updateModel();
        repaint();
        UserData[] allSelectedData = model.getActivitySelectionManager().getSelectedUserData();
        // Only the last element of the selected user data is considered; a null or empty array, or
        // a different kind of data at the end, skips scrolling.
        if (allSelectedData != null && allSelectedData.length > 0 &&
            allSelectedData[allSelectedData.length - 1] instanceof EstimationUserData) {
            final EstimationUserData est =
                (EstimationUserData)allSelectedData[allSelectedData.length - 1];
            // Deferred to a later event-queue pass so that the layout queued by updateModel's
            // revalidate can run before the panel bounds are read.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    makeVisible(est);
                }
            });
        }
    }


    /**
     * @param est the estimation to scroll into view
     */
    private void makeVisible(EstimationUserData est) {
        estimationControlPanel.makeVisible(est);
    }

    private void updateModel() {
        estimationControlPanel.updateModel();
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityDataListener#activityDataChanged(com.ti.eps.nav.host.gui.activities.ActivityDataEvent)
     */
    @Override
    public void activityDataChanged(ActivityDataEvent event) {
        // Only events carrying a user estimation trigger a rebuild; other data changes leave the
        // grid as it is.
        if (event.getUserEstimation() != null) {
            updateModel();
        }
    }
    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityDataListener#activityDataCleared(com.ti.eps.nav.host.gui.activities.ActivityDataEvent)
     */
    @Override
    public void activityDataCleared(ActivityDataEvent event) {
        // A clear always rebuilds, whatever the event holds.
        updateModel();
    }
    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityDataListener#activityTupleGroupsChanged(com.ti.eps.nav.host.gui.activities.ActivityDataEvent)
     */
    @Override
    public void activityTupleGroupsChanged(ActivityDataEvent event) {

    }
    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityDataListener#teacherMaskingChanged(com.ti.eps.nav.host.gui.activities.ActivityDataEvent)
     */
    @Override
    public void teacherMaskingChanged(ActivityDataEvent event) {

    }
    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityDataListener#xEntryVisibleChanged(com.ti.eps.nav.host.gui.activities.ActivityDataEvent)
     */
    @Override
    public void xEntryVisibleChanged(ActivityDataEvent event) {

    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener#activityConfigurationChanged(com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent)
     */
    @Override
    public void activityConfigurationChanged(ActivityConfigurationEvent event) {
        // Only attribute changes rebuild and repaint; other configuration event types are ignored
        // here.
        if (event.getEventType() == ActivityConfigurationEvent.EventType.ATTRIBUTE_CHANGE) {
            updateModel();
            repaint();
        }
    }

    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.activities.ActivityConfigurationListener#backgroundImageChanged(com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent)
     */
    @Override
    public void backgroundImageChanged(ActivityConfigurationEvent event) {

    }

    /**
     * Little class which contains the UI for rendering each estimation space item.  This container
     * always shows a vertical scrollbar and never a horizontal one.
     */
    private class EstimationControlPanel extends JScrollPane {

        /**
         * The grid of estimate panels shown in the viewport; updateModel and makeVisible both work
         * on its children.
         */
        private JPanel innerPanel;

        public EstimationControlPanel() {
            // Scrolling is vertical only: the inner panel's width follows the viewport except with
            // a single item, so extra rows extend the content downwards.
            super(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            initUI();
            addListeners();
        }

        private void addListeners() {
            addMouseListener(clearSelectionListener);
            getViewport().addMouseListener(clearSelectionListener);
        }

        private void initUI() {
            Activities.getInstance().getActivityData();
            setAlignmentX(0.0f);
            setAlignmentY(0.0f);
            innerPanel = new EstimationControlScrollablePanel();
            // Zero rows and two columns, so the row count comes from the child count: five
            // estimates give three rows.
            innerPanel.setLayout(new SquareGridLayout(0, 2, 0, 0));
            
            setViewportView(innerPanel);

            // Fills the grid once at construction; later rebuilds come from the outer control's
            // handlers.
            updateModel();
        }

        private JPanel getEstimatePanel() {
            return innerPanel;
        }

        /**
         * Scroll the given EstimationUserData within the visible range.
         * @param est the estimation to scroll into view
         */
        private void makeVisible(EstimationUserData est) {
            // updateModel adds only EstimationPanels, so the cast holds; the loop stops at the
            // first panel whose data equals est, and an estimate with no panel scrolls nothing.
            for ( int i = 0; i < innerPanel.getComponentCount(); i++) {
                EstimationPanel panel = (EstimationPanel)innerPanel.getComponent(i);
                if (panel.getData().equals(est)) {
                    getViewport().getViewRect();
                    // Bounds are in innerPanel's coordinates, which is what scrollRectToVisible on
                    // innerPanel expects, so the viewport moves until that square is shown.
                    Rectangle bounds = panel.getBounds();
                    innerPanel.scrollRectToVisible(bounds);
                    return;
                }
            }
        }

        /**
         * Update the component to reflect the current model.  Re-initializes all widgets from the model.
         */
        private void updateModel() {
            // A full rebuild: every panel and its listener is dropped and recreated, so per-panel
            // state lasts only until the next update.
            innerPanel.removeAll();
            for (EstimationUserData est : model.getEstimates()) {
                // Estimates that are neither showing nor selected get no panel and cannot be
                // scrolled to.
                if (est.isShowingOrSelected()) {
                    EstimationPanel estPanel = EstimationPanelFactory.createEstimationPanel(est);
                    estPanel.setFont(ACTIVITIES_FONT);
                    estPanel.addMouseListener(mouseSelectionListener);
                    innerPanel.add(estPanel);
                }
            }
            // revalidate schedules a new layout; repainting is left to callers such as
            // selectionChanged.
            innerPanel.revalidate();
        }
    }

    /**
     * Attached to every estimate panel; turns a press on a panel into a new estimation selection.
     */
    private class MouseSelectionListener extends MouseAdapter {
        /* (non-Javadoc)
         * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
         */
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getSource() instanceof EstimationPanel) {
                EstimationPanel panel = (EstimationPanel)e.getSource();
                List<EstimationUserData> estList = new ArrayList<EstimationUserData>();
                estList.add(panel.getData());
                // The current selection, the pressed estimate and whether Ctrl was held are handed
                // to EstimationSelection, which decides the resulting selection.
                boolean extend = (e.getModifiers() & InputEvent.CTRL_MASK) ==
                     InputEvent.CTRL_MASK;
                EstimationSelection sel = new EstimationSelection(model.getActivitySelectionManager().getSelection(),estList, extend);
                Application.getInstance().getActivitySelectionManager().setSelection(sel);
            }
        }
    }

    /**
     * A scrollable panel that has modified scrolling strategies.</br>
     * <ul>
     * <li> width tracks the viewport unless there is a single item
     * <li> height never tracks the viewport
     * </ul>
     */
    private class EstimationControlScrollablePanel extends JPanel implements Scrollable {

        /**
         * Space inside the parent's insets; the parent is the viewport this panel was set into, so
         * this follows the visible area.
         */
        private double getAvailableWidth() {
            return getParent().getSize().getWidth() - getParent().getInsets().left -
                getParent().getInsets().right;
        }

        private double getAvailableHeight() {
            return getParent().getSize().getHeight() - getParent().getInsets().top -
                getParent().getInsets().bottom;
        }
        @Override
        public Dimension getPreferredSize() {
            if (getComponentCount() == 1) {
                // A single estimate gets the largest square that fits: a 400×300 viewport gives
                // 300×300.
                int element = (int)Math.min(getAvailableWidth(),getAvailableHeight());
                return new Dimension(element,element);
            }
            else {
                // Width is not used here because width tracks the viewport when there is more than
                // one item; height allows half the width per row of two, rows rounded up: five
                // estimates at width 400 give 1 + 200*3 = 601, and zero estimates give 1.
                return new Dimension(1 , 1 + (int)(getAvailableWidth() / 2d * ((getComponentCount() + 1) / 2)));
            }
        }


        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }
        @Override
        public boolean getScrollableTracksViewportWidth() {
            // With one item the panel keeps its square preferred width instead of stretching to
            // the viewport.
            return getComponentCount() != 1;
        }
        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            // Scroll steps scale with the panel width: at 400 px a unit step is 20 px and a block
            // step 200 px, which is one row of 200 px squares.
            return getWidth()/20;
        }
        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return getWidth()/2;
        }
    }

    /**
	 * This is a <code>LayoutManager</code>, so that the children elements are always square, and uniform in size.
	 *
	 */
	protected class SquareGridLayout extends GridLayout {
	    /**
	     * The gaps are kept in this class's own fields, which every overridden method reads; the
	     * superclass is built with rows and columns only.
	     */
	    protected SquareGridLayout(int rows, int columns, int hgap, int vgap) {
	        super(rows, columns);
	        this.hgap = hgap;
	        this.vgap = vgap;
	    }

	    private int hgap, vgap;

		/* (non-Javadoc)
		 * @see java.awt.GridLayout#preferredLayoutSize(java.awt.Container)
		 */
		@Override
		public Dimension preferredLayoutSize(Container target) {
			// Every cell is a square as large as the biggest preferred width or height among the
			// children: five children with largest 120×90 in two columns give 240 by 360, plus
			// gaps and insets.
			synchronized (target.getTreeLock()) {
			    Insets insets = target.getInsets();
			    int ncomponents = target.getComponentCount();
			    int nrows = getRows();
			    int ncols = getColumns();
			    // A positive row count fixes the rows and derives the columns; otherwise the
			    // columns are fixed and the rows are the child count divided by the columns,
			    // rounded up.
			    if (nrows > 0) {
				    ncols = (ncomponents + nrows - 1) / nrows;
			    } else {
				    nrows = (ncomponents + ncols - 1) / ncols;
			    }
			    int w = 0;
			    int h = 0;
			    for (int i = 0; i < ncomponents; i++) {
			    	Component comp = target.getComponent(i);
			    	Dimension d = comp.getPreferredSize();

			    	if (w < d.width) {
			    		w = d.width;
			    	}

			    	if (h < d.height) {
			    		h = d.height;
			    	}
			    }

			    int size = Math.max(w, h);

			    return new Dimension(insets.left + insets.right + ncols*size + (ncols-1)*hgap,
			    		insets.top + insets.bottom + nrows*size + (nrows-1)*vgap);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.GridLayout#minimumLayoutSize(java.awt.Container)
		 */
		@Override
		public Dimension minimumLayoutSize(Container target) {
			// The same computation as the preferred size, using each child's minimum size.
			synchronized (target.getTreeLock()) {
			    Insets insets = target.getInsets();
			    int ncomponents = target.getComponentCount();
			    int nrows = getRows();
			    int ncols = getColumns();
			    if (nrows > 0) {
				    ncols = (ncomponents + nrows - 1) / nrows;
			    } else {
				    nrows = (ncomponents + ncols - 1) / ncols;
			    }
			    int w = 0;
			    int h = 0;
			    for (int i = 0; i < ncomponents; i++) {
			    	Component comp = target.getComponent(i);
			    	Dimension d = comp.getMinimumSize();

			    	if (w < d.width) {
			    		w = d.width;
			    	}

			    	if (h < d.height) {
			    		h = d.height;
			    	}
			    }

			    int size = Math.max(w, h);

			    return new Dimension(insets.left + insets.right + ncols*size + (ncols-1)*hgap,
			    		insets.top + insets.bottom + nrows*size + (nrows-1)*vgap);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.GridLayout#layoutContainer(java.awt.Container)
		 */
		@Override
		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
			    Insets insets = parent.getInsets();
			    int ncomponents = parent.getComponentCount();
			    int nrows = getRows();
			    int ncols = getColumns();
			    boolean ltr = parent.getComponentOrientation().isLeftToRight();

			    // With no children there is nothing to place, and the method returns before the
			    // row and column division.
			    if (ncomponents == 0) {
			        return;
			    }

			    if (nrows > 0) {
				    ncols = (ncomponents + nrows - 1) / nrows;
			    } else {
				    nrows = (ncomponents + ncols - 1) / ncols;
			    }

			    int w = (parent.getWidth() - (insets.left + insets.right));
			    int h = (parent.getHeight() - (insets.top + insets.bottom));
			    w = (w - (ncols - 1) * hgap) / ncols;
			    // Each cell's width and height come from splitting the space left after insets and
			    // gaps: a 400×601 panel with five children in 2×3 gives 200 and 200.
			    h = (h - (nrows - 1) * vgap) / nrows;

			    // The larger share becomes the square side, so a cell can exceed its width share:
			    // one child in a 300×300 panel gives w=150 and h=300, hence one 300×300 square.
			    w = Math.max(w, h);
			    h = w;

			    Rectangle extents = new Rectangle();

			    if (ltr) {
				    // Columns are outer and rows inner, but index r*ncols+c fills row by row:
				    // child 0 at top left, child 1 to its right, child 2 below child 0.
				    for (int c = 0, x = insets.left ; c < ncols ; c++, x += w + hgap) {
				        for (int r = 0, y = insets.top ; r < nrows ; r++, y += h + vgap) {
				        	int i = r * ncols + c;
				        	if (i < ncomponents) {
				        		Component comp = parent.getComponent(i);
					        	comp.setBounds(x, y, w, h);
					        	// keep track of size.
					        	extents = extents.union(new Rectangle(x, y, w, h));
				        	}
				        }
				    }
			    } else {
				    // Right-to-left orientation mirrors the x positions: column 0 starts at the
				    // right edge, so child 0 sits at the top right.
				    for (int c = 0, x = parent.getWidth() - insets.right - w; c < ncols ; c++, x -= w + hgap) {
				        for (int r = 0, y = insets.top ; r < nrows; r++, y += h + vgap) {
				        	int i = r * ncols + c;
				        	if (i < ncomponents) {
				        		Component comp = parent.getComponent(i);
					        	comp.setBounds(x, y, w, h);
					        	// keep track of size.
					        	extents = extents.union(new Rectangle(x, y, w, h));
				        	}
				        }
				    }
			    }
			}
		}

	}
}
