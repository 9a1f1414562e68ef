package com.ti.eps.device.TI92Plus;

import com.ti.eps.device.DeviceSettings;

/**
 * The TI-92 Plus: pictures of 240 x 128 pixels, the whole screen.
 */
public class TI92PlusDevice extends DeviceSettings {
    /**
     * Same 240 x 128 as the Voyage 200, so both models get identical images.
     */
    private static final TI92PlusDevice SHARED = new TI92PlusDevice();

    private TI92PlusDevice() {
        super(240, 128);
    }

    public static TI92PlusDevice getSharedInstance() {
        return SHARED;
    }
}
