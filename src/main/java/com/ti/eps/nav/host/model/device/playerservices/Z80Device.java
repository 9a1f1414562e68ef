/*
 * Converts an EDC content file into a calculator appvar file on disk. QTI2appvarandSave checks the
 * source and destination, passes the runtime parameters to the shared Z80AppvarFile, has it build
 * the data block with FillStackData, and then WriteFile wraps that block in a device file and
 * saves it. The Z80AppvarFile instance keeps the appvar name, the byte array and the error info
 * from the latest conversion, which getLastErrorInfo later reads. The send, emulator, XML and
 * StopEmul methods have empty bodies.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.session.ClassSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Z80Device implements IConvert, Cloneable {
    // Content Properties Fields
    public static final byte TAG_APPVAR_VERSION = 0x29;

    public static final byte TAG_GUID = 0x01;

    public static final byte TAG_REVISION = 0x2E;

    public static final byte TAG_FILENAME = 0x1F;

    public static final byte TAG_SERIAL_NUM = 0x2A;

    public static final byte TAG_STUDENT_ID = 0x2B;

    public static final byte TAG_VERSION = 0x02;

    public static final byte TAG_TYPE = 0x08;

    public static final byte TAG_AUTO_DELETE = 0x0A;

    public static final byte TAG_END_HEADER = 0x0B;

    public static final byte TAG_ITEM_RESPONSE = 0x2C;

    public static final byte TAG_FIB_RESPONSE = 0x24;

    public static final byte TAG_TEXT_RESPONSE = 0x26;

    public static final byte TAG_NUMERIC_RESPONSE = 0x27;

    public static final byte TAG_MULTIPLE_RESPONSE = 0x23;

    public static final byte TAG_EXPLANITORY_RESPONSE = 0x28;

    public static final byte TAG_END_RESPONSES = 0x07;

    public static final byte APPVAR_DATATYPE_Z80 = 0x15; //21

    public static final byte APPVAR_DEFAULTFILEVERSION_Z80 = 0x00;

    public static final int USEFILE_APPVARID_Z80 = 0x0576616E;

    public static final Logger mLogger = Logger.getLogger("Player Services");

    Z80AppvarFile mFile = null;
    private final DBUSDeviceCode deviceCode;

    /**
     * Instantiates a new z80 dev.
     */
    public Z80Device(String src, DBUSDeviceCode deviceCode) {
        // One Z80AppvarFile is reused for every conversion. FillStackData resets its stream and
        // image tables each time, so its fields describe only the most recent run.
        mFile = new Z80AppvarFile( deviceCode );
        this.deviceCode = deviceCode;
    }

    public Z80Device() {
        // The "TI-83P" string is not stored; only the device code affects the output.
        this("TI-83P", DBUSDeviceCode.UNIT_83PLUS);
    }
    /**
     * QTI2appvarandSave
     * @param edcfilepath
     * @param destDir
     * @param runTimeParams
     * @param destIsDirectory
     * @throws FileNotFoundException
     * @throws PlayerServicesException
     */
    @Override
    public int QTI2appvarandSave( String edcfilepath, StringBuffer destDir, RuntimeParamObj runTimeParams,
            boolean destIsDirectory )
            throws FileNotFoundException, PlayerServicesException {
        try {
            File tempFileCheck = new File( edcfilepath );
            if (!tempFileCheck.exists())
                throw new FileNotFoundException( "Edc file specified does not exist" );

            // An empty destination is rejected here, before it could become a File for the current
            // directory.
            if (destDir.toString().compareToIgnoreCase( "" ) == 0)
                throw new FileNotFoundException( "Invalid destination directory" );

            File aDestFolder = new File( destDir.toString() );
            if (destIsDirectory && !aDestFolder.isDirectory()) {
                throw new FileNotFoundException( "Invalid destination directory" );
            }
            // Strip off the file extension of a destination file
            else if (!destIsDirectory) {
                // For a file destination the extension is stripped so that WriteFile can append
                // the device's own extension. For example, "out\quiz.ext" becomes "out\quiz".
                // Requiring dotPos > 0 keeps a name that only starts with a dot intact.
                int dotPos = destDir.lastIndexOf( "." );// get index of file extension
                if (dotPos > 0)
                    destDir = new StringBuffer( destDir.substring( 0, dotPos ) );//destination file name here
            }

            String contentFile = edcfilepath;//File name required here
            // This must come before FillStackData, because it reads the internal name, stack type,
            // echo, delete option and question order from these parameters.
            mFile.setRuntimeparamObj( runTimeParams );
            mFile.FillStackData( contentFile );
            WriteFile( destDir, destIsDirectory );
            // The reported size is the data block length plus a fixed 14; a 500-byte block reports
            // 514.
            return mFile.mstackDataArray.length + 14;
        } catch (FileNotFoundException e) {
            mLogger.log( Level.SEVERE, e.getMessage(), e );
            throw e;
        } catch (Exception e) {
            mLogger.log( Level.SEVERE, e.getMessage(), e );
            throw new PlayerServicesException( e );
        } catch (Throwable ie) {
            mLogger.log( Level.SEVERE, ie.getMessage(), ie );
            throw new RuntimeException( ie.toString() );
        }
    }

    @Override
    public void QTI2appvarandSend( String edcfilepath, boolean isTemp ) {
    }

    @Override
    public void QTI2appvarandSendtoEmul( String edcfilepath, String emulatorpath, boolean isTemp ) {
    }

    @Override
    public void usefiletoXML( String appvarFile, StringBuffer xmldstDir, StringBuffer xmlfileName ) {
    }

    @Override
    public void StopEmul() {
    }

    @Override
    public ErrorInfoObj getLastErrorInfo() {
        // Returns the object that FillStackData fills with the assessment, section and item IDs
        // and, before throwing AssessmentIncompleteException, an error number.
        return mFile.errorInfo;
    }

    /**
     * Writes the destination appvar file.
     * 
     * @param dstinationDir
     *            the dstination dir
     * @throws Exception
     */
    protected void WriteFile( StringBuffer dstinationDir, boolean destIsDirectory ) throws Exception {
        try {
            // The device code comes from the current class session's period, falling back to TI-83
            // Plus when there is no session; the constructor's deviceCode field is not consulted
            // here.
            DBUSDeviceCode deviceCode = DBUSDeviceCode.UNIT_83PLUS;
            ClassSession cSession = ClassSession.getCurrent();
            if (cSession != null)
                deviceCode = cSession.getPeriod().getDeviceCode();
            DBUSDataType type = TiCalc.findDataType( deviceCode, "Application Variable" );

            // In directory mode the appvar name is appended directly, so the directory string must
            // already end with a separator, e.g. "out\" + name + "." + extension.
            if (dstinationDir.toString().compareToIgnoreCase( "" ) != 0 && destIsDirectory)
                dstinationDir.append( mFile.mAppvarName );
            dstinationDir.append( "." + type.getExtension() );

            File aDstFile = new File( dstinationDir.toString() );

            // memory type 0x80 selects archive memory
            boolean archived = false;
            if (mFile.getRuntimeparamObj() != null) {
                // The byte is masked to 0-255 so that a stored value of -128 also matches 0x80.
                archived = (mFile.getRuntimeparamObj().getMemoryType().byteValue() & 0xFF) == 0x80;
            }

            DeviceFile aDstDevFile = TiCalc.newDeviceFile( type );
            // The appvar name is encoded with the TI-RAW charset and turned into a token string
            // for the chosen device.
            aDstDevFile.setName( TiCalc.newTokenString( deviceCode, mFile.mAppvarName.getBytes( "TI-RAW" ) ) );

            aDstDevFile.setArchived( archived );

            aDstDevFile.setDatablock( mFile.mstackDataArray, true );
            aDstDevFile.saveAs( aDstFile );
        } catch (Exception ioe) {
            mLogger.severe( "Writefile failed trying to write datablock to destination file" );
            throw ioe;
        }
    }
}
