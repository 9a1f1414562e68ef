/*
 * Describes a device data file the user opened recently. On top of the DeviceFileSelection data
 * type, it carries the file's full path, a display name taken from the path's last segment, the
 * variable name as ASCII and whether it is an EDC file.
 */
package com.ti.eps.nav.host.gui.dialogs;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;

import java.io.File;

public class RecentFileSelection extends DeviceFileSelection {
    private String displayName;
    private String filename;
    private String varName;
    private boolean edcFile;

    private RecentFileSelection(DBUSDataType type, DeviceString varName) {
      super(type, varName);
    }

    RecentFileSelection(DBUSDataType type, DeviceString varName,
                        String filename, boolean isEdcFile) {
        super(type, varName);
        this.filename = filename;
        // For a filename of /data/lists/L1.txt the display name starts as L1.txt; setDisplayName
        // may replace it later.
        this.displayName = new File( filename ).getName();
        this.varName = varName.toAscii();
        edcFile = isEdcFile;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getVarName() {
        return varName;
    }

    public boolean isEdcFile() {
        return edcFile;
    }

    /**
     * Two entries match when data type, display name and variable name agree. The full path and
     * the EDC flag are not compared, so the same variable saved under the same file name in two
     * folders counts as one entry.
     */
    public boolean equals(Object obj) {
        if( !(obj instanceof RecentFileSelection) )
          return false;
        return ( ((DeviceFileSelection)obj).getDataType().equals( this.getDataType() ) &&
                 ((RecentFileSelection)obj).displayName.equals( this.displayName ) &&
                 ((RecentFileSelection)obj).varName.equals( this.varName ) );
    }
}
