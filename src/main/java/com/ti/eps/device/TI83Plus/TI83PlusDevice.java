package com.ti.eps.device.TI83Plus;

import com.ti.eps.device.DeviceSettings;

/**
 * The TI-83 Plus and TI-84 Plus: pictures of 96 x 63 pixels (the screen less its last row).
 */
public class TI83PlusDevice extends DeviceSettings {
    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    private static final TI83PlusDevice SHARED = new TI83PlusDevice();

    private TI83PlusDevice() {
        super(96, 63);
    }

    public static TI83PlusDevice getSharedInstance() {
        return SHARED;
    }
}
