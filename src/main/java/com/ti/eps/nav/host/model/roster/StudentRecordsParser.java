/*
 * Imports a CSV file of students into a class period. createStudentRecords reads every record and
 * treats the first one as a header if it names any known field. It maps field names to column
 * indexes in currentHeaderMap and turns each remaining row into a Student via createandAddStudent.
 * Rows that fail validation, or clash with a user in a pending class period or the roster, are
 * skipped and logged in errorLog, tagged with currentRecordNum. Files without a header use the
 * constructor's default column layout. displayStatus reports the counters and the log, so it
 * follows createStudentRecords; errorLog is created only in the constructor, so repeated imports
 * append to it.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.io.CsvReader;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.dialogs.ErrorStatusDialog;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;

public class StudentRecordsParser {
    private File mcsvFile;

    /**
     * Class periods the caller is still adding, as passed to createStudentRecords. A pending
     * period with the same name is reused as the target class, and every pending period is
     * searched for user name clashes; null skips both checks.
     */
    private Vector addedclassPeriods;

    private ClassPeriod newClass;

    /**
     * Number of data rows: set to the record count, then reduced by one when a header row is
     * dropped.
     */
    private int numTotalRecords;
    /**
     * One-based row number shown in error messages. A header row counts as row 1, so with a header
     * the first student is row 2, and without one it is row 1.
     */
    private int currentRecordNum;

    private int numStudentsImported;
    /**
     * The order matters because isValidHeaderRecord requires the first three entries, so first
     * name, last name and user name must stay at indexes 0 to 2.
     */
    private Vector headerFields;   //list of allowed fields in the header
    /**
     * Maps a normalized field name to its zero-based column; the default holds five entries, and a
     * header replaces them entirely.
     */
    private Map currentHeaderMap;

    private StringBuffer errorLog;

    private Roster roster;

    private static final int NUM_FIELDS = 6;

    private static final int NUM_FIELDS_DEFAULT = 4;

    private static final int HEADER_RECORD_INDEX = 0;

    /**
     * Each name is stored lowercased with spaces removed, so header cells such as "FIRST NAME" or
     * "FirstName" all match "firstname".
     */
    private final StudentRecordsParser.HeaderStringAdapter FIRST_NAME_HEADER = new StudentRecordsParser.HeaderStringAdapter(
            "First Name");
    private final StudentRecordsParser.HeaderStringAdapter LAST_NAME_HEADER = new StudentRecordsParser.HeaderStringAdapter(
            "Last Name");
    private final StudentRecordsParser.HeaderStringAdapter USER_NAME_HEADER = new StudentRecordsParser.HeaderStringAdapter(
            "User Name");
    private final StudentRecordsParser.HeaderStringAdapter PASSWORD_HEADER = new StudentRecordsParser.HeaderStringAdapter(
            "Password");
    private final StudentRecordsParser.HeaderStringAdapter DISPLAY_NAME_HEADER = new StudentRecordsParser.HeaderStringAdapter(
            "Display Name");
    private final StudentRecordsParser.HeaderStringAdapter STUDENT_ID_HEADER = new StudentRecordsParser.HeaderStringAdapter(
            "Student ID");

    public StudentRecordsParser(File f) {
        mcsvFile = f;
        numTotalRecords = 0;
        currentRecordNum = 0;
        numStudentsImported = 0;
        addedclassPeriods = null;
        newClass = null;
        roster = Application.getInstance().getHostModelManager().getRoster();
        errorLog = new StringBuffer();

        headerFields = new Vector(NUM_FIELDS);
        currentHeaderMap = new HashMap(NUM_FIELDS_DEFAULT);
        initData();
    }

    private void initData() {
        headerFields.add(FIRST_NAME_HEADER);
        headerFields.add(LAST_NAME_HEADER);
        headerFields.add(USER_NAME_HEADER);
        headerFields.add(PASSWORD_HEADER);
        headerFields.add(DISPLAY_NAME_HEADER);
        headerFields.add(STUDENT_ID_HEADER);

        // default column layout for files without a header row;
        // the display name shares the first name's column
        int i = 0;

        currentHeaderMap.put(FIRST_NAME_HEADER, new Integer(i));
        currentHeaderMap.put(DISPLAY_NAME_HEADER, new Integer(i++));
        // The post-increment above leaves i at 1, so last name takes column 1, user name 2 and
        // password 3. This layout has no student ID column, so IDs are read only when a header
        // names one.
        currentHeaderMap.put(LAST_NAME_HEADER, new Integer(i++));
        currentHeaderMap.put(USER_NAME_HEADER, new Integer(i++));
        currentHeaderMap.put(PASSWORD_HEADER, new Integer(i++));
    }

    /**
     * Returns the class being filled, which is an existing pending class period when one with the
     * same name was found, and null before createStudentRecords runs.
     */
    public ClassPeriod getImportingClass() {
        return newClass;
    }

    public int getNumTotalRecords() {
        return numTotalRecords;
    }

    public int getcurrentRecordNum() {
        return currentRecordNum;
    }

    //Inner class to compare string while ignoring all spaces
    private class HeaderStringAdapter {

        String headerField;

        public HeaderStringAdapter(String field) {
            // Lowercasing and then dropping spaces gives the key used by both equals and hashCode,
            // so the two stay consistent.
            headerField = removeSpaces(field.toLowerCase());
        }

        public String toString() {
            return headerField;
        }

        public boolean equals(Object o) {
            if (o == null)
                return false;
            if (!(o instanceof StudentRecordsParser.HeaderStringAdapter)) {
                return false;
            }
            return (((StudentRecordsParser.HeaderStringAdapter) o).toString().equals(this.toString()));
        }

        public int hashCode() {
            return (this.toString().hashCode());
        }

        /**
         * Only the space character is a delimiter, so "User Name" becomes "username", but tabs or
         * other whitespace stay in the key.
         */
        public String removeSpaces(String s) {
            StringTokenizer st = new StringTokenizer(s, " ", false);
            String t = "";
            while (st.hasMoreElements())
                t += st.nextElement();
            return t;
        }
    }

    /**
     * Targets the class named by className and classPeriodNum, or the pending period of that name,
     * then resets the counters and roster and fills the class from the file. An invalid header
     * logs one error and returns the class with no rows added, and a null file returns it
     * untouched. Any exception escaping the row loop, including get on an empty record list, is
     * logged as an unknown error at the current row number, and the class is returned with the
     * rows added so far.
     */
    public ClassPeriod createStudentRecords(String className, int classPeriodNum, Vector pendingClasses) {
        addedclassPeriods = pendingClasses;
        newClass = new ClassPeriod(new ClassPeriodName(className), classPeriodNum);
        newClass = checkClassAdded(newClass);

        numStudentsImported = 0;
        currentRecordNum = 0;
        roster = Application.getInstance().getHostModelManager().getRoster();

        try {
            if (mcsvFile != null) {
                FileReader fr = new FileReader(mcsvFile);

                CsvReader parser = new CsvReader(fr);

                List records = parser.getAllRecords();

                numTotalRecords = records.size();

                // Each record is a list of cell strings; wrapping them lets contains match header
                // names regardless of case and spaces.
                ArrayList list = convertStringsToHeaderString((ArrayList) records.get(HEADER_RECORD_INDEX));

                if (this.isHeaderRecord(list)) {
                    if (!this.isValidHeaderRecord(list)) {
                        errorLog.append(MessageUtils.lookupMessage("error.importStudent.invalidHeader"));
                        return this.getImportingClass();
                    } else {
                        // After a valid header, the row is dropped, the total reduced and the
                        // counter advanced, so data row numbers still match file rows.
                        this.populateCurrentHeaderMap(list);
                        records.remove(HEADER_RECORD_INDEX);
                        this.numTotalRecords--;
                        this.currentRecordNum++;
                    }
                }

                Iterator itr = records.iterator();

                while (itr.hasNext()) { //loop through each student in the class
                    this.currentRecordNum++;
                    ArrayList nameValuePairs = (ArrayList) itr.next();
                    this.createandAddStudent(nameValuePairs);
                }
                fr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorLog.append(" Row " + currentRecordNum + ": "
                    + MessageUtils.lookupMessage("error.importStudent.UnknownError") + "\n\n");
        }

        return this.getImportingClass();
    }

    /**
     * Wraps each cell of a record in a HeaderStringAdapter, keeping the order so that list index
     * equals column index; trimToSize only trims the given list's capacity.
     */
    private ArrayList convertStringsToHeaderString(ArrayList list) {
        list.trimToSize();
        ArrayList headerStringList = new ArrayList(list.size());
        Iterator itr = list.iterator();
        while (itr.hasNext())
            headerStringList.add(new StudentRecordsParser.HeaderStringAdapter((String) itr.next()));
        return headerStringList;
    }

    //method to find if a particular rec(list) is a header or not
    private boolean isHeaderRecord(ArrayList list) {
        // Any one of the six known names is enough. contains relies on HeaderStringAdapter.equals,
        // so "student id" matches "StudentID".
        boolean bIsHeader = false;
        Enumeration enumr = headerFields.elements();
        while (enumr.hasMoreElements()) {
            if (list.contains(enumr.nextElement())) {
                bIsHeader = true;
                break;
            }
        }
        return bIsHeader;
    }

    // a valid header contains first name, last name and user name
    private boolean isValidHeaderRecord(ArrayList list) {
        // Checks indexes 0 to 2 of headerFields. For example, a header of First Name, Last Name,
        // Password names known fields but lacks User Name, so it is rejected.
        boolean bIsValid = true;
        for (int i = 0; i < 3; i++) {
            if (!list.contains(headerFields.get(i))) {
                bIsValid = false;
                break;
            }
        }
        return bIsValid;
    }

    /**
     * Maps every header cell, known or not, to its column; a repeated name keeps its last column,
     * since put overwrites. Without a Display Name column the display name reuses the first name
     * column, e.g. Last Name, First Name, User Name maps last 0, first 1, user 2, display 1.
     */
    private void populateCurrentHeaderMap(ArrayList list) {
        currentHeaderMap.clear();
        for (int i = 0; i < list.size(); i++) {
            this.currentHeaderMap.put(list.get(i), new Integer(i));
        }
        if (!list.contains(this.DISPLAY_NAME_HEADER) && this.currentHeaderMap.containsKey(this.FIRST_NAME_HEADER)) {
            Integer displayNamePos = (Integer) (currentHeaderMap.get(this.FIRST_NAME_HEADER));
            currentHeaderMap.put(this.DISPLAY_NAME_HEADER, displayNamePos);
        }
    }

    /**
     * Reads one row through currentHeaderMap and adds the resulting Student to newClass, counting
     * it only when nothing throws. pos always holds the last column looked up, so the generic
     * error reports it one-based. With the default layout, a two-cell row fails when reading the
     * user name at index 2 and is logged as Column 3.
     */
    private void createandAddStudent(ArrayList nameValuePairs) {
        String fName = null;
        String lName = null;
        String userName = null;
        String password = null;
        String displayNameNick = null;
        //Determine the position (index from zero) which corresponds to data for first name, last name etc inside the list nameValuePairs
        // for current student based on currentHeaderMap
        int pos = ((Integer) currentHeaderMap.get(FIRST_NAME_HEADER)).intValue();
        try {
            fName = (String) (nameValuePairs.get(pos));

            pos = ((Integer) currentHeaderMap.get(LAST_NAME_HEADER)).intValue();
            lName = (String) (nameValuePairs.get(pos));

            pos = ((Integer) currentHeaderMap.get(USER_NAME_HEADER)).intValue();
            userName = (String) (nameValuePairs.get(pos));

            //check if there are at least 4 columns in list and a password column, and extract the password
            if ((3 < nameValuePairs.size())
                    && (null != (Integer) (currentHeaderMap.get(PASSWORD_HEADER)))) {

                pos = ((Integer) currentHeaderMap.get(PASSWORD_HEADER)).intValue();
                if (pos < nameValuePairs.size()) {
                    password = (String) (nameValuePairs.get(pos));
                }
            }

            // The display name needs at least five cells, so in the default layout a four-cell row
            // leaves it null even though its column 0 exists.
            if (4 < nameValuePairs.size()) {
                pos = ((Integer) currentHeaderMap.get(DISPLAY_NAME_HEADER)).intValue();
                if (pos < nameValuePairs.size())
                    displayNameNick = (String) (nameValuePairs.get(pos));
            }

            PersonName fullName = new PersonName();
            fullName.setName(fName, lName, displayNameNick);

            UserInfo usrInf = new UserInfo();
            usrInf.setUserName(userName);
            // A missing or empty password stores empty cipher text instead of a fingerprint, since
            // setPassword would reject an empty string.
            if ((password != null) && (!password.equals("")))
                usrInf.setPassword(password);
            else
                usrInf.setPasswordCipherText("");

            Student student = new Student(fullName, usrInf);

            //set StudentId if provided
            if (currentHeaderMap.containsKey(this.STUDENT_ID_HEADER)) {
                pos = (((Integer) currentHeaderMap.get(STUDENT_ID_HEADER)).intValue());
                student.setStudentID((String) (nameValuePairs.get(pos)));
            }

            // Clashes are checked before the add, so a duplicate row never reaches newClass.
            // InvalidInformationException and DuplicateUserNameException from validation are
            // logged with their own messages.
            checkforDuplicates(student);

            newClass.add(student);

        } catch (InvalidInformationException e) {
            errorLog.append(" Row " + currentRecordNum + ": " + e.getMessage() + "\n\n");
            return;
        } catch (DuplicateUserNameException e1) {
            errorLog.append(" Row " + currentRecordNum + ": " + e1.getMessage() + "\n\n");
            return;
        } catch (Exception e2) {
            errorLog.append(" Row " + currentRecordNum + ","
                    + "Column " + (pos + 1) + ": "
                    + MessageUtils.lookupMessage("error.invalidStudentData.text") + "\n\n");
            return;
        }
        ++numStudentsImported;
    }

    /**
     * Looks up the student's ID in each pending class period and then in the roster, throwing
     * DuplicateUserNameException at the first hit.
     */
    private void checkforDuplicates(Student s) {

        int i = 0;
        if (addedclassPeriods != null) {
            Iterator itr = addedclassPeriods.iterator();

            while (itr.hasNext()) {
                ClassPeriod period = (ClassPeriod) itr.next();
                if (period.containsChild(s.getID())) {
                    throw new DuplicateUserNameException("The student ID " + s.getID() + " is already in use by another student", s.getID());
                }
            }
        }

        if (roster.isUserNameUsed(s.getID()))
            throw new DuplicateUserNameException("The student ID " + s.getID() + " is already in use by another student", s.getID());
    }

    /**
     * Returns the pending class period whose name equals the new one's, so imported students join
     * it; otherwise the new period is returned.
     */
    private ClassPeriod checkClassAdded(ClassPeriod newClass) {

        if (addedclassPeriods != null) {
            Iterator itr = addedclassPeriods.iterator();

            while (itr.hasNext()) {
                ClassPeriod period = (ClassPeriod) itr.next();
                if (period.getName().equals(newClass.getName())) {
                    return period;
                }
            }
        }

        return newClass;
    }

    /**
     * Fills the status message with students imported and data rows counted, e.g. 8 of 10, and
     * shows it with the accumulated error log.
     */
    public void displayStatus(JDialog parent) {
        Object[] args = new Object[2];
        args[0] = new Integer(numStudentsImported);
        args[1] = new Integer(numTotalRecords);
        String message = MessageUtils.formatMessage("status.importStudent.message", args);
        new ErrorStatusDialog(parent, message, errorLog).show();
    }

}
