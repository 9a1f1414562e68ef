package com.ti.eps.device.TI89;

import com.ti.eps.device.DeviceSettings;

/**
 * The TI-89 and TI-89 Titanium: pictures of 160 x 100 pixels, the whole screen.
 */
public class TI89Device extends DeviceSettings {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final TI89Device SHARED = new TI89Device();

    private TI89Device() {
        super(160, 100);
    }

    public static TI89Device getSharedInstance() {
        return SHARED;
    }
}
