package com.ti.eps.nav.host.model.device.playerservices;

import java.io.FileNotFoundException;

/**
 * Converter of assessment documents into a device's application variables, handed out by
 * PSModule.getDeviceObject.
 */
public interface IConvert {

    /**
     * Converts the assessment file into an appvar file under destDir (a folder, or a file path
     * when destIsDirectory is false) and returns the size of the data written.
     */
    int QTI2appvarandSave(String edcfilepath, StringBuffer destDir, RuntimeParamObj runTimeParams,
            boolean destIsDirectory) throws FileNotFoundException, PlayerServicesException;

    /**
     * It returns nothing and declares no checked exception, so a failed conversion shows only
     * through getLastErrorInfo.
     */
    void QTI2appvarandSend(String edcfilepath, boolean isTemp);

    /**
     * Like QTI2appvarandSend, failures surface only through getLastErrorInfo.
     */
    void QTI2appvarandSendtoEmul(String edcfilepath, String emulatorpath, boolean isTemp);

    void usefiletoXML(String appvarFile, StringBuffer xmldstDir, StringBuffer xmlfileName);

    void StopEmul();

    /** Where the last conversion stopped and why. */
    ErrorInfoObj getLastErrorInfo();
}
