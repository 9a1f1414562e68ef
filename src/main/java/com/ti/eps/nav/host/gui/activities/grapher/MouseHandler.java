/*
 * Turns mouse input on the grapher component into selection changes, zoom and pan updates to the
 * graph window, and a context menu. The constructor registers this one object as mouse, wheel,
 * drag-gesture and drop-target listener on the same component, so a drag started in the grapher
 * comes back here through dragOver. Clicks and marquee drags in cursor mode 0 replace or extend
 * the activity selection. Drags in modes 1 and 2 carry the starting window bounds in a
 * transferable, and each dragOver works out new bounds from those and hands them to the ZoomCustom
 * action. The field initialSelection links a drag's start to the marquee updates that follow it.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.actions.ZoomShiftGraphAction;
import com.ti.eps.nav.host.gui.activities.UserData;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.selection.EquationSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.selection.UserDataSelection;
import com.ti.eps.nav.host.gui.utilities.CustomCursors;
import com.ti.eps.nav.host.gui.utilities.OnScreenPopupMenu;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MouseHandler extends MouseAdapter implements MouseWheelListener,
		DragGestureListener, DragSourceListener, DropTargetListener {

	private static final Logger log = Logger.getLogger(MouseHandler.class
			.getName());
	private Grapher grapher;

	private DragSource dragSource = new DragSource();
	private DropTarget dropTarget;

	/**
	 * Selection saved at the start of a control-drag marquee, or null otherwise; marqueeSelect
	 * adds its items back in each time it rebuilds the selection.
	 */
	private Selection initialSelection;

	/**
	 * The grapher is both drag source and drop target, so drags it starts are delivered back to
	 * this object as DropTargetListener calls.
	 */
	MouseHandler(Grapher grapher) {
		this.grapher = grapher;
		this.grapher.addMouseListener(this);
		this.grapher.addMouseWheelListener(this);
		this.dragSource.createDefaultDragGestureRecognizer(this.grapher,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
		this.dropTarget = new DropTarget(this.grapher, this);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int currentGraphAction = grapher.getWindowSettings()
				.getCursorMode();

		// cursor mode 0 is the select mode
		if (currentGraphAction == 0
				&& SwingUtilities.isLeftMouseButton(e)) {
			// TODO : make constant for distance from data and move to
			// getUserTupleHit(...) method
			PointInformation[] pinfo = grapher.getUserTupleHit(e
					.getPoint());
			if (pinfo.length > 0) {
				UserTuple[] userDataHit = new UserTuple[pinfo.length];
				for (int i = 0; i < pinfo.length; i++)
					userDataHit[i] = pinfo[i].getSrcTuple();

				Selection selection =
						Application.getInstance().getActivitySelectionManager()
								.getSelection();

				// Control-click toggles each hit tuple against the current selection: with
				// selection {A, B} and hits {B, C}, the list starts as [A, B], B is removed and C
				// added, giving [A, C]. Membership is tested on the original selection, not on the
				// list being built.
				if (e.isControlDown() && selection != null) {
					// deal with multiselection
					/*
					 * if userData hit: if not already in selection: add this
					 * userData to selection else: remove this useData from
					 * selection
					 */
					ArrayList<UserData> newSelection =
							new ArrayList<UserData>(userDataHit.length);
					if (selection.getItems() != null)
						newSelection.addAll((java.util.Collection) Arrays.asList(selection.getItems()));

					for (int i = 0; i < userDataHit.length; i++)
						if (!selection.contains(userDataHit[i]))
							newSelection.add(userDataHit[i]);
						else
							newSelection.remove(userDataHit[i]);

					Application
							.getInstance()
							.getActivitySelectionManager()
							.setSelection(
									new UserDataSelection(newSelection
											.toArray(new UserData[0])));

				} else {
					// Without control, or with control but no current selection, the hit tuples
					// replace the selection.
					Application.getInstance().getActivitySelectionManager()
							.setSelection(new UserDataSelection(userDataHit));
				}

			} else if (!e.isControlDown()) {
				// check for selected equation
				UserEquation[] ueq = grapher.getEquationHit(e.getPoint());
				// No tuple was hit, so an equation hit selects those equations; otherwise an empty
				// EquationSelection replaces whatever was selected.
				if (ueq.length > 0)
					Application.getInstance().getActivitySelectionManager()
							.setSelection(new EquationSelection(ueq));
				else
					Application.getInstance().getActivitySelectionManager()
							.setSelection(new EquationSelection());
			} else {
				// A control-click that hits no tuple leaves the selection unchanged and only
				// beeps.
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		// not interested
	}

	@Override
	public void mouseExited(MouseEvent event) {
		// not interested
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// make sure we have focus so key strokes can be implemented
		grapher.requestFocusInWindow();
		// Checked on both press and release because platforms differ on which of the two is the
		// popup trigger.
		if (event.isPopupTrigger())
			popupTriggered(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (event.isPopupTrigger())
			popupTriggered(event);
	}

	/**
	 * 
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(MouseWheelEvent)
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		zoomScrollWheel(event.getWheelRotation());
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		// The drag origin is converted to equation coordinates once and stored, with the window
		// settings, in the transferable, so later dragOver calls work from the state at drag
		// start.
		Point srcPoint = dge.getDragOrigin();
		// convert this to equation space
		double logicalX =
				grapher.getTransform().fromScreenToEqnX(srcPoint.getX());
		double logicalY =
				grapher.getTransform().fromScreenToEqnY(srcPoint.getY());
		// cursor modes: 0 select, 1 pan, 2 zoom
		switch (grapher.getWindowSettings().getCursorMode()) {
		case 1:
			PanTransferable panTransferable =
					new PanTransferable(srcPoint, logicalX, logicalY,
							grapher.getWindowSettings());
			dragSource.startDrag(dge, CustomCursors.panCursor,
					panTransferable, this);
			break;
		case 2:
			ZoomTransferable zoomTransferable =
					new ZoomTransferable(srcPoint, logicalX, logicalY,
							grapher.getWindowSettings());
			dragSource.startDrag(dge, CustomCursors.zoomCursor,
					zoomTransferable, this);
			break;
		case 0:

			// check if control key was pressed
			Selection selection =
					Application.getInstance().getActivitySelectionManager()
							.getSelection();
			// Control held at drag start keeps the existing selection so the marquee adds to it;
			// otherwise the marquee result replaces it.
			if (selection != null
					&& dge.getTriggerEvent().isControlDown())
				initialSelection = selection;
			else
				initialSelection = null;

			MarqueeTransferable marqueeTransferable =
					new MarqueeTransferable(srcPoint, dge
							.getTriggerEvent().isControlDown());
			dragSource.startDrag(dge, Cursor.getDefaultCursor(),
					marqueeTransferable, this);
			break;
		// Any other cursor mode starts no drag.
		default: // do nothing
		}
	}

	/**
	 * Runs when any drag from this source ends, in every cursor mode, so the marquee is hidden
	 * after pan and zoom drags too.
	 */
	@Override
	public void dragDropEnd(DragSourceDropEvent event) {
		// hide the marquee
		grapher.hideMarquee();
	}

	@Override
	public void dragEnter(DragSourceDragEvent arg0) {
		// not interested
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
		// not interested
	}

	@Override
	public void dragOver(DragSourceDragEvent arg0) {
		// not interested
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent arg0) {
		// not interested
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	@Override
	public void dragExit(DropTargetEvent arg0) {
		// not interested
	}

	/**
	 * Method called when an object is dragged within the drop target bounds
	 */
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		// Set the drop action to what is desired
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);

		// Flavors are tried in the order zoom, pan, marquee; if a lookup throws, the method
		// returns without trying the later flavors, and only a marquee failure prints a stack
		// trace.
		Transferable t = dtde.getTransferable();
		// test each of the supported flavors in turn
		try {
			Object dropData =
					t.getTransferData(new ZoomDataFlavor());
			if (dropData instanceof ZoomTransferData)
				zoom(dtde, (ZoomTransferData) dropData);

		} catch (Exception ex) {
			return;
		}

		try {
			// get the object we are dragging
			Object dropData =
					t.getTransferData(new PanDataFlavor());

			if (dropData instanceof PanTransferData)
				pan(dtde, (PanTransferData) dropData);
		} catch (Exception ex) {
			return;
		}

		try {
			Object dropData =
					t.getTransferData(new MarqueeTransferable.MarqueeDataFlavor());

			if (dropData instanceof MarqueeTransferable.MarqueeData)
				marqueeSelect((MarqueeTransferable.MarqueeData) dropData, dtde
						.getLocation());

		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	// TODO move this stuff to Transferable objects
	private void pan(DropTargetDragEvent dtde, PanTransferData panTransferData) {

		// Both the start point and the current point go through the grapher's current transform,
		// and their difference is subtracted from the bounds saved at drag start. Example: a move
		// of 2 equation units to the right over an x range of -10..10 gives -12..8, so the content
		// follows the pointer.
		double srcXScreen = panTransferData.getScreenSrcCenter().getX();
		double srcYScreen = panTransferData.getScreenSrcCenter().getY();

		// destination
		double dstXScreen = dtde.getLocation().getX();
		double dstYScreen = dtde.getLocation().getY();

		// convert src and destination to equation space
		double dstX =
				grapher.getTransform().fromScreenToEqnX(dstXScreen);
		double dstY =
				grapher.getTransform().fromScreenToEqnY(dstYScreen);
		double srcX =
				grapher.getTransform().fromScreenToEqnX(srcXScreen);
		double srcY =
				grapher.getTransform().fromScreenToEqnY(srcYScreen);

		// calculate delta
		double deltaX = dstX - srcX;
		double deltaY = dstY - srcY;

		// apply new transform
		double xMin = panTransferData.getLogicalSrcXMin() - deltaX;
		double xMax = panTransferData.getLogicalSrcXMax() - deltaX;
		double yMin = panTransferData.getLogicalSrcYMin() - deltaY;
		double yMax = panTransferData.getLogicalSrcYMax() - deltaY;

		((ZoomShiftGraphAction) Application.getInstance()
				.getActionManager().getAction("ZoomCustom"))
				.updateWindowBounds(grapher.getWindowSettings(), xMin, xMax,
						yMin, yMax, true);
	}

	/**
	 * Only the sign of the rotation is used: any negative value runs ZoomDefualtIn, zero or
	 * positive runs ZoomDefualtOut, so a multi-notch event still makes a single action call.
	 */
	private void zoomScrollWheel(int rotation) {
		Action currentAction;
		if (rotation < 0) {
			currentAction =
					Application.getInstance().getActionManager()
							.getAction("ZoomDefualtIn");
		} else {
			currentAction =
					Application.getInstance().getActionManager()
							.getAction("ZoomDefualtOut");
		}

		currentAction.actionPerformed(new ActionEvent(grapher,
				0, "DoImmediate"));

	}

	private void zoom(DropTargetDragEvent dtde,
			ZoomTransferData zoomTransferData) {
		// since the mapping of mouseY values is inverted we need to invert
		// the values
		Point screenSrc = zoomTransferData.getScreenSrcCenter();
		double xDst = dtde.getLocation().getX();
		double yDst = dtde.getLocation().getY();
		double deltaX = xDst - screenSrc.getX();
		double deltaY = screenSrc.getY() - yDst; // because of inversion
		double sWidth = grapher.getWidth();
		double sHeight = grapher.getHeight();

		double windowXMin = zoomTransferData.geLogicalSrcXMin();
		double windowXMax = zoomTransferData.geLogicalSrcXMax();
		double windowYMin = zoomTransferData.geLogicalSrcYMin();
		double windowYMax = zoomTransferData.getLogicalSrcYMax();

		double windowWidth = windowXMax - windowXMin;
		double windowHeight = windowYMax - windowYMin;

		// The centre of the starting window stays fixed; only the width and height are scaled.
		double cX = windowWidth / 2 + windowXMin;
		double cY = windowHeight / 2 + windowYMin;

		double XFactor, YFactor;
		// determine if we should lock scale axes
		boolean lockScale = areAxesLocked(dtde);

		// calculate what fraction of the screen we our cursor moved from
		// the source, this fraction will determine the zooming factor
		XFactor = deltaX / sWidth;
		// Each factor is the drag distance as a fraction of the component size, turned into 10 to
		// the minus that fraction. Dragging up by half the height gives about 0.316, shrinking the
		// height to roughly a third (zoom in); dragging down by the same gives about 3.16 (zoom
		// out). A drag across the full width or height changes that span tenfold.
		YFactor = deltaY / sHeight;

		// With locked axes only the vertical drag counts, and both spans get the same factor, so
		// their ratio is kept.
		if (lockScale) {
			// the vertical fraction drives both axes
			double result = Math.pow(10, -YFactor);
			// use result for both XFactor and YFactor
			XFactor = result;
			YFactor = result;
		} else {
			XFactor = Math.pow(10, -XFactor);
			YFactor = Math.pow(10, -YFactor);
		}

		windowWidth = windowWidth * XFactor;
		windowHeight = windowHeight * YFactor;

		// Example: a y range of -10..10 with factor 0.631 (drag up a fifth of the height) gives
		// height 12.62 and range -6.31..6.31.
		double newXMin = cX - windowWidth / 2;
		double newXMax = cX + windowWidth / 2;
		double newYMin = cY - windowHeight / 2;
		double newYMax = cY + windowHeight / 2;

		windowWidth = windowXMax - windowXMin;
		windowWidth = newXMax - newXMin;
		windowHeight = windowYMax - windowYMin;
		windowHeight = newYMax - newYMin;

		ZoomShiftGraphAction action =
				(ZoomShiftGraphAction) Application.getInstance()
						.getActionManager().getAction("ZoomCustom");
		action.updateWindowBounds(grapher.getWindowSettings(), newXMin,
				newXMax, newYMin, newYMax, true);
	}

	/**
	 * Called on every dragOver, so the selection is rebuilt from scratch each time: first the
	 * control-drag starting items, then every tuple inside the current rectangle. A point leaves
	 * the selection again when the marquee shrinks away from it.
	 */
	private void marqueeSelect(MarqueeTransferable.MarqueeData marqueeTransferData, Point dropLoc) {
		Rectangle rectangle = marqueeTransferData.toRectangle(dropLoc);

		// Redraws the marquee at the rectangle between the drag origin and the current pointer.
		grapher.resizeMarquee(rectangle);
		ArrayList<UserData> selectedItems = new ArrayList<UserData>(10);
		SelectionManager activitySelectionManager =
				Application.getInstance().getActivitySelectionManager();

		// grab all the points from the selection
		if (marqueeTransferData.append && initialSelection != null
				&& initialSelection.getItems() != null)
			selectedItems.addAll((java.util.Collection) Arrays.asList(initialSelection.getItems()));

		PointInformation[] userDataSelections =
				grapher.getUserTupleHits(rectangle);

		if (userDataSelections.length > 0) {
			UserTuple[] userTupleArray =
					new UserTuple[userDataSelections.length];
			for (int i = 0; i < userTupleArray.length; i++)
				selectedItems.add(userDataSelections[i].getSrcTuple());

		} // end-if

		activitySelectionManager.setSelection(new UserDataSelection(
				selectedItems.toArray(new UserData[0])));

	}

	/**
	 * Axes are locked exactly when the event's drop action is MOVE.
	 */
	private boolean areAxesLocked(DropTargetDragEvent dtde) {
		return dtde.getDropAction() == DnDConstants.ACTION_MOVE;
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		// not interested
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent arg0) {
		// not interested
	}

	/**
	 * A new menu is built on every trigger from the shared actions, so each item takes its name
	 * and enabled state from its action at that moment.
	 */
	private void popupTriggered(MouseEvent event) {
		OnScreenPopupMenu menu =
				new OnScreenPopupMenu("Grapher");
		addMenuItemFromAction(menu, Application.getInstance()
				.getActionManager().getAction("EditGraphSettings"));

		// add the zoom actions here

		addMenuItemFromAction(menu, Application.getInstance()
				.getActionManager().getAction("ZoomDefualtIn"));
		addMenuItemFromAction(menu, Application.getInstance()
				.getActionManager().getAction("ZoomDefualtOut"));
		addMenuItemFromAction(menu, Application.getInstance()
				.getActionManager().getAction("ZoomDefualt"));
		addMenuItemFromAction(menu, Application.getInstance()
				.getActionManager().getAction("ZoomStats"));
		addMenuItemFromAction(menu, Application.getInstance()
				.getActionManager().getAction("ZoomSquare"));

		menu.show(event.getComponent(), event.getX(), event.getY());
	}

	/**
	 * Each item is created from its action, then its tooltip is cleared and its mnemonic set to 0,
	 * so the popup shows neither for it.
	 */
	private static JMenuItem addMenuItemFromAction(JPopupMenu toolOptionsMenu,
			Action action) {
		JMenuItem item = toolOptionsMenu.add(action);
		item.setToolTipText(null);
		item.setMnemonic(0);
		return item;
	}

}
