package com.ti.eps.device.Voyage200;

import com.ti.eps.device.DeviceSettings;

/**
 * The Voyage 200: pictures of 240 x 128 pixels, the whole screen.
 */
public class Voyage200Device extends DeviceSettings {
    /**
     * Same 240 x 128 as the TI-92 Plus, so both models get identical images.
     */
    private static final Voyage200Device SHARED = new Voyage200Device();

    private Voyage200Device() {
        super(240, 128);
    }

    public static Voyage200Device getSharedInstance() {
        return SHARED;
    }
}
