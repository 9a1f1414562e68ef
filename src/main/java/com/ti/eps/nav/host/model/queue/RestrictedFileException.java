package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.gui.dialogs.DeviceFileSelection;

/**
 * Holds {@link DeviceFileSelection} if {@code deviceFile} on parent device is
 * restricted
 *
 */
public class RestrictedFileException extends QueueException {
    
    private final DeviceFileSelection devFile;
    
    public RestrictedFileException(DeviceFileSelection deviceFile) {
        // The message is the file name and data type joined with a dot.
        super(deviceFile.getName() + "." + deviceFile.getDataType());
        this.devFile = deviceFile;
    }
    
    public DeviceFileSelection getDeviceFile() {
        return devFile;
    }
    
}
