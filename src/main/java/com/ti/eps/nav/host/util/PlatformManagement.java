package com.ti.eps.nav.host.util;

import java.util.logging.Logger;

/**
 * Check to determine what the platform is. The 'ksMacPlatform' variable is
 * static final so after the first check for a mac, no further dynamic check
 * is needed.
 */
public class PlatformManagement {

    /**
     * The 'ksMacPlatform' variable is static final so after the first check
     * for a mac, no further dynamic check is needed.
     */
	public static final boolean ksMacPlatform = isMac();

    /**
     * These values are compared with the "sun.arch.data.model" system property, which is not set
     * on every JVM.
     */
    public static final String DATA_MODEL_32 = "32";

    public static final String DATA_MODEL_64 = "64";
    
    private static final String COMMON_FILES_DIR_PROPERTY = "commonFilesDir";
    
	public static final String COMMONx86_FILES_DIR_PROPERTY = "paths.program.common.x86";
    
    public static final String PROGRAMx86_FILES_DIR_PROPERTY = "paths.program.x86";
    
    public static final String PROGRAM_FILES_DIR_PROPERTY = "paths.program";
    
    public static final String COMMON_FILES_DIR_DEFAULT = "C:\\Program Files";
    
    public static final String COMMON_TI_FOLDER = "TI Education";
    
    public static final String SETUP_NAV_FOLDER = "TI-Navigator";
    
	public static final String FOLDER_SEPARATOR = "\\";
	
	public static final char FOLDER_SEPARATOR_CHAR = '\\';


    /**
     * This logger is named "AddInManager", so its messages appear under that name.
     */
    private static final Logger LOG = Logger.getLogger("AddInManager");
	/**
	 * Checks the system property of os.name for "Mac OS". Exceptions are
	 * ignored.
	 * 
	 * @return True if os.name starts with "Mac OS".
	 */
	public static boolean isMac() {
		String osName = null;
		boolean isMacPlatform = false;

		try {
			osName = System.getProperty("os.name");
			// A null os.name throws, the exception is swallowed, and the result is false.
			isMacPlatform = (osName.startsWith("Mac OS"));
		} catch (Exception e) {
			// *SHOULD* never happen. Only can if privileges do not allow
			// querying in some environments.
		}
		return isMacPlatform;
	}

	/**
	 * Checks the system property of os.arch for "i386" or "x86". Exceptions
	 * are ignored.
	 * 
	 * @return True if os.arch contains "i386" or "x86".
	 */
	public static boolean isIntel() {
		String osArch = null;
		boolean isIntelPlatform = false;

		try {
			osArch = System.getProperty("os.arch");
			isIntelPlatform = (osArch.contains("i386") || osArch.contains("x86"));
		} catch (Exception e) {
			//shouldn't happen, so no need to log
		}
		return isIntelPlatform;
	}

	/**
	 * Checks the system property of os.name for "Mac OS" and continued
	 * by a os.version of 10.6. Exceptions are ignored.
	 * 
	 * @return True if os.name starts with "Mac OS" and the os.version
	 * starts with 10.6.
	 */
	public static boolean isMac10_6() {
		String osName = null;
		String osVersion = null;
		boolean isIt = false;

		try {
			osName = System.getProperty("os.name");
			osVersion = System.getProperty("os.version");
			isIt = (osName.startsWith("Mac OS") && osVersion.startsWith("10.6"));
		} catch (Exception e) {
			// *SHOULD* never happen. Only can if privileges do not allow
			// querying in some environments.
		}
		return isIt;
	}

	/**
	 * Checks the system property of os.name for "Mac OS" and continued
	 * by a os.version of 10.5. Exceptions are ignored.
	 * 
	 * @return True if os.name starts with "Mac OS" and the os.version
	 * starts with 10.5.
	 */
	public static boolean isMac10_5() {
		String osName = null;
		String osVersion = null;
		boolean isIt = false;

		try {
			osName = System.getProperty("os.name");
			osVersion = System.getProperty("os.version");
			isIt = (osName.startsWith("Mac OS") && osVersion.startsWith("10.5"));
		} catch (Exception e) {
			// *SHOULD* never happen. Only can if privileges do not allow
			// querying in some environments.
		}
		return isIt;
	}
	
	/**
	 * Checks the system property of os.name for "Mac OS" and continued
	 * by a os.version of 10.4. Exceptions are ignored.
	 * 
	 * @return True if os.name starts with "Mac OS" and the os.version
	 * starts with 10.4.
	 */
	public static boolean isMac10_4() {
		String osName = null;
		String osVersion = null;
		boolean isIt = false;

		try {
			osName = System.getProperty("os.name");
			osVersion = System.getProperty("os.version");
			isIt = (osName.startsWith("Mac OS") && osVersion.startsWith("10.4"));
		} catch (Exception e) {
			// *SHOULD* never happen. Only can if privileges do not allow
			// querying in some environments.
		}
		return isIt;
	}
	

    /**
     * Checks the system property of os.name for the suffix of "7". 
     * Exceptions are ignored.
     * 
     * @return True if os.name ends with "7".
     */
    public static boolean isWin7() {
        String osName = null;
        boolean isIt = false;

        try {
            // Matched on the lower-cased suffix, so any os.name ending in "7" counts.
            osName = System.getProperty("os.name").toLowerCase();
            isIt = (osName.endsWith("7"));
        } catch (Exception e) {
            // *SHOULD* never happen. Only can if privileges do not allow
            // querying in some environments.
        }
        return isIt;
    }

    /**
     * Checks the system property of os.name for the suffix of "vista". 
     * Exceptions are ignored.
     * 
     * @return True if os.name ends with "vista".
     */
    public static boolean isWinVista() {
        String osName = null;
        boolean isIt = false;

        try {
            osName = System.getProperty("os.name").toLowerCase();
            isIt = (osName.endsWith("vista"));
        } catch (Exception e) {
            // *SHOULD* never happen. Only can if privileges do not allow
            // querying in some environments.
        }
        return isIt;
    }
    

    /**
     * Checks the system property of sun.arch.data.model for 
     * 32 bit OS archetecture. 
     * 
     * @return True if sun.arch.data.model equals 32.
     */
    public static boolean is32arch() {
        boolean isIt = false;
        String sdm = "";

        try {
        	sdm = System.getProperty("sun.arch.data.model");
        } catch (Exception e) {
        	sdm = "";
        }
        
    	if(DATA_MODEL_32.equals(sdm)) {
    		isIt = true;
    	}
        
        return isIt;
    }


    /**
     * Checks the system property of sun.arch.data.model for 
     * 64 bit OS archetecture. 
     * 
     * @return True if sun.arch.data.model equals 64.
     */
    public static boolean is64arch() {
        boolean isIt = false;
        String sdm = "";

        try {
        	sdm = System.getProperty("sun.arch.data.model");
        } catch (Exception e) {
        	sdm = "";
        }
        
    	if(DATA_MODEL_64.equals(sdm)) {
    		isIt = true;
    	}
        
        return isIt;
    }


	public static void main(String[] args) {
		System.out.println(ksMacPlatform ? "It's a MAC" : "It's a PC");
	}
	
    /**
     * Get the windows users' common Files directory from the
     * commonFilesDir system property.
     * 
     * if 64 bit arch return commonx86
     * 
     * @return String of the windows common Files Dir
     */	
    public static String getCommonFilesDir()
    {
    	// On a 64-bit JVM the x86 property is read. Otherwise the "commonFilesDir" property is
    	// read. Either may be unset, and then null is returned, not the default constant.
    	String dir = "";
    	try{
    		if (PlatformManagement.is64arch()) {
    			dir = System.getProperty(PlatformManagement.COMMONx86_FILES_DIR_PROPERTY);
    		} else {
    			dir = System.getProperty(PlatformManagement.COMMON_FILES_DIR_PROPERTY);
    		}
    	}
    	catch (Exception e) {
			LOG.warning("Issue getting common Files Dir");
		}  	
    	return dir;
    }
    
    /**
     * Get the windows users' program Files directory from the
     * paths.program system property.
     * 
     * if 64 bit arch return programx86
     * 
     * @return String of the windows program Files Dir
     */
    public static String getProgramFilesDir() {
    	String dir = "";
    	try{
        	if (PlatformManagement.is64arch()) {
        		dir = System.getProperty(PlatformManagement.PROGRAMx86_FILES_DIR_PROPERTY);
        	} else {
        		dir = System.getProperty(PlatformManagement.PROGRAM_FILES_DIR_PROPERTY);
        	}
    	}
    	catch (Exception e) {
			LOG.warning("Issue getting program Files Dir");
		}  	
		return dir;
    }
    
    /**
     * get the windows users "TI Education\TI-Navigator" 
     * Program Files Directory, the location where setup files are located
     * 
     * @return String of the windows users "TI Education\TI-Navigator" 
     * 		Program Files Directory
     */
    public static String getSetupDir() {
    	// If the program files property is unset, the result starts with "null", for example
    	// "null\TI Education\TI-Navigator". The "." fallback is used only when an exception
    	// occurs.
    	String dir = ".";
    	try{
        	StringBuilder sb = new StringBuilder();
        	sb.append(getProgramFilesDir());    
        	sb.append(PlatformManagement.FOLDER_SEPARATOR);
        	sb.append(PlatformManagement.COMMON_TI_FOLDER);    
        	sb.append(PlatformManagement.FOLDER_SEPARATOR);
        	sb.append(PlatformManagement.SETUP_NAV_FOLDER);
    		dir = sb.toString();
    	}
    	catch (Exception e) {
			LOG.warning("Issue getting setup Dir");
		}  	

    	return dir;
    }
}
