package com.ti.eps.nav.host;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Static utility methods for manipulating files. 
 * Also some Roster/Session methods.
 * 
 * 
 */
public class FileUtils {
	
	
	private static final Logger log = Logger.getLogger("fileUtils");
	
	/**
	 * Creates a file name using the given root file name using the following pattern<br/> <pre>
	 * [root directory]/[prefix]_[filename]_[suffix].[extension]</pre>
	 * If the file exists a number is appended to it;
	 * <pre>
	 * [root directory]/[prefix]_[filename]_[suffix](1).[extension].</pre>
	 * 
	 * @param filename Standard filename. 
	 * @param prefix Prefix to be added to the filename at the beginning of the file name.
	 * @param suffix Suffix to be added to the filename at the end of the file name.
	 * @param extension File's extension to indicate file type.
	 * @param rootloc Root directory where file is to be located, if is null then it defaults to the system's temp directory.
	 * 
	 * @return A File object using the given root name.
	 */
	public static File generateFilename(String filename, String prefix, String suffix, String extension, String rootloc) {
		// Builds root/prefix_filename_suffix.extension, and if that exists tries (1), (2), ...
		// until a free name is found, e.g. tmp/a_b_c.txt then tmp/a_b_c(1).txt.
		String root = null;
		String rootname = null;
		
		// If rootloc null then create a default location in the system's temp directory.
		if (rootloc == null) {
			rootloc = System.getProperty("java.io.tmpdir");
		}
		
		// If rootloc doesn't end with a path separator, add one.
		if (!(rootloc.endsWith("/") || rootloc.endsWith("\\"))) {
			// A separator is added only when missing, so "dir" and "dir/" give the same path.
			root = rootloc + "/";
		} else {
			root = rootloc;
		}
		
		// If filename directory doesn't already exists, then create it!
		File rootDirectory = new File(root);
		if (!rootDirectory.exists()) {
			// The directory is created so the returned path can be written; the mkdirs result is
			// not checked.
			rootDirectory.mkdirs();
		}
		
		// Create the new file path that is prefix and suffix to filename
		rootname = root + prefix + "_" + filename + "_" + suffix;
		
		// Create a new file using the rootname path and the provided file extension.
		File newFilename = new File(rootname + "." + extension);
		// Numbering starts at 1; the unnumbered name counts as the first try.
		int i = 1;
		
		// While the File already exists, try the next numbered name.
		while (newFilename.exists()) {
			// Append a number to the filename
			// [root directory]/[prefix]_[filename]_[suffix](1).[extension]
			newFilename = new File(rootname + "(" + i + ")." + extension);
			i++;
		}
		
		// Not reserved: another writer can create the same file between this check and its use.
		return newFilename;
	}
	
	
	
	/**
	 * Creates a unique filename for the given file. 
	 * @param base the base file to derive new filename from. 
	 * @return a File object using the given base that does not exist yet.
	 * Path component of base file doesn't change in this process.   
	 */
	public static File generateUniqueFilename(File baseFile) {
		
		// Returns the base file when it is free; otherwise inserts a count before the last dot,
		// e.g. report.txt becomes report(1).txt, then report(2).txt.
		File file = baseFile;
		
		// if no conflict to begin with return base file
		if (!file.exists())
			return file;
		
		String baseName, ext;    
		String filename = baseFile.getName();    
		
		baseName = ext = null;
		
		// The last dot splits off the extension, so a.tar.gz gives base a.tar and extension .gz; a
		// name with no dot gets the count at the end.
		int extPos = filename.lastIndexOf('.');    
		
		if (extPos == -1) {            
			ext = ""; 
			baseName = filename;    
		} else {            
			baseName = filename.substring(0, extPos);
			ext = filename.substring(extPos);    
		}
		
		int i = 1;    
		
		while (file.exists()) {
			// create new name with appended count
			file = new File(baseFile.getParentFile(), baseName + "(" + i + ")" + ext);
			i++;
		}
		
		return file;    
	}
	
	
	
	/**
	 * Copies file <code>source</code> to file <code>dest</code>. 
	 * @param source the source file to copy to dest.
	 * @param dest the destination (target, copy) file.
	 * @throws {@link FileNotFoundException}
	 * @throws {@link IOException}
	 */
	public static void filecopy(File source, File dest) throws FileNotFoundException, IOException {
	    FileInputStream fis = null;
	    FileOutputStream fos = null;
	    
	    try {
	        fis = new FileInputStream(source);
	        // If the destination file already exist, delete it.
	        if(dest.exists()){
	            // The destination is removed before opening; the output stream would replace its
	            // content anyway.
	            dest.delete();
	        }
	        fos = new FileOutputStream(dest);
	        
	        // Copies in 1024-byte chunks and writes only the bytes actually read in each pass.
	        byte[] buf = new byte[1024];
	        int i = 0;

	        while ((i = fis.read(buf)) != -1) {
	            fos.write(buf, 0, i);
	        }
	    }
	    finally{
	    		// Each stream is closed separately and close failures are ignored, so one failing
	    		// close does not skip the other.
	    		if (fis != null) {
	    			try {
	    				fis.close(); 
	    			} catch (IOException e) {}
	    		}
	    		
	    		if (fos != null) {
	    			try {
	    				fos.close();
	    			} catch (IOException e) {}
	    		}
	    }
	}
	
	
	/**
	 * Recursively deletes directory tree file dir. 
	 * So it deletes dir and it's contents.
	 * @param dir file object of directory node in file system.
	 */	
	public static void deleteDirTree(File dir) {

		// Children are deleted first because a directory must be empty before it can be removed.
		if (dir.exists()) {
			// listFiles returns null if the path is not a readable directory, which would make the
			// loop below fail.
			File[] children = dir.listFiles();
			
			for (int i=0 ; i < children.length; i++) {
				if (children[i].isDirectory())
					deleteDirTree(children[i]);
				else 
					children[i].delete();
			}
			
			dir.delete();
			
		} else {
			
			String msg = dir.getPath() + " cannot be deleted as it does not exist.";
			log.warning(msg);
		}
		
	}
	
	/**
	 * Gets the PersonName object of the user of the given session. 
	 * This method also works with the teacher.
	 * @return the PersonName object.
	 */
	public static PersonName getPersonName(UserSession us) {
		
		// Throws instead of returning null when no matching person is found.
		Person person = getPerson(us);
		
		if (person != null) {
			return person.getName();
		} else {
			throw new IllegalArgumentException("The person with the username couldnot be found in this class session");
		}
	}

    /**
     * lookup the person object given the usersession, this also
     * handles looking up the teacher.
     * @param us
     * @return
     */
    public static Person getPerson(UserSession us) {
        // The name is lower-cased before use as a student ID; the teacher match ignores case
        // anyway.
        String username = us.getUserName().toLowerCase();
        
        ClassPeriod cp = ClassSession.getCurrent().getPeriod();

        // first check if its the teacher
        Teacher teacher = cp.getRoster().getTeacher();
        
        // The teacher is checked first, so a teacher name wins over a student with the same ID.
        if (teacher != null && teacher.getUserInfo() != null &&
                teacher.getUserInfo().getUserName() != null &&
                teacher.getUserInfo().getUserName().equalsIgnoreCase(username)) {
            return teacher;
        }

        // find the student with the same username
        Student st = (Student) cp.getChildByID(username);
        try {
        	// Logging is wrapped because st is null when no student matches; that case logs a
        	// fallback line.
        	log.finer(String.format("looked up person us.userName: %s, st.id: %s", us.getUserName(), st.getID()));
        } catch (Exception e) {
        	log.finer("looked up person - null username or id");
        }

        return st;
    }

	public static UserSession getUserSession(Person person) {
		return ClassSession.getCurrent().findUserSession(person.getUserInfo());
	}
}
