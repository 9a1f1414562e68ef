/*
 * Abstract base for items drawn with a Graphics2D and grapher transformations, each holding an
 * integer layer; the layer constants rise in steps of 100, from back at 0 to front at 500.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

import java.awt.Graphics2D;

public abstract class CustomComponent extends AbstractData {

	public static final int LAYER_BACK             = 0x0000;
	public static final int LAYER_BACKGROUND_IMAGE = 0x0064;
	public static final int LAYER_GRID             = 0x00c8;
	public static final int LAYER_EQUATIONS        = 0x012c;
	public static final int LAYER_POINTS           = 0x0190;
	public static final int LAYER_FRONT            = 0x01f4;
	
	/**
	 * New components start on the front layer, 500, until setLayer changes it.
	 */
	private int layer = LAYER_FRONT;
	
	
	public int getLayer() {
		return layer;
	}
	

	/**
	 * Any int is stored, so values between or beyond the constants are accepted.
	 */
	public void setLayer(int layer) {
		this.layer = layer;
	}
	

	public abstract void paintComponent(Graphics2D g2d, GrapherTransformations gt);
	
}
