/*
 * Maps calculator variable type names to numeric codes and file extensions, and turns a variable's
 * user-facing name into the byte sequence the calculator uses for it. Four static lookup maps are
 * filled once when the class loads and are only read afterwards: type name to code, type name to
 * 8X extension, type name to 83 extension, and nav type name to type name. getCode, getExtension
 * and getNavMap read those maps forward, while getType and getCodeForExtension scan them in
 * reverse. tokenize picks a private tokenizer by type name. Each tokenizer checks the name and
 * returns either a type token byte followed by an index or the name's own characters, or throws
 * ParseException.
 */
package com.ti.eps.nav.host.model.device;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every member is static, so the class has no per-instance state and all callers share the same
 * maps.
 */
public class TI83PlusDataType {

    /**
     * These constants are the keys of the lookup tables. tokenize compares them ignoring case, but
     * getCode and getExtension look them up exactly.
     */
    public static final String REAL_NUMBER = "RealNumber";
    public static final String REAL_LIST = "RealList";
    public static final String REAL_MATRIX = "RealMatrix";
    public static final String EQUATION = "Equation";
    public static final String STRING = "String";
    public static final String PROGRAM = "Program";
    public static final String PROTECT_PROGRAM = "ProtectProgram";
    public static final String PICTURE = "Picture";
    public static final String GRAPH_DATABASE = "GraphDatabase";
    public static final String SMART_GRAPH_EQUATION = "SmartGraphEquation";
    public static final String COMPLEX_NUMBER = "ComplexNumber";
    public static final String COMPLEX_LIST = "ComplexList";
    public static final String WINDOW_RANGE = "WindowRange";
    public static final String USER_ZOOM_WINDOW = "UserZoomWindow";
    public static final String TABLE_SETUP = "TableSetup";
    public static final String BACKUP_IMAGE = "BackupImage";
    public static final String APPLICATION_VARIABLE = "ApplicationVariable";
    /**
     * TemporaryProgram has a code (0x16) but no entry in either extension table, so
     * getExtensionForCode(0x16) returns null.
     */
    public static final String TEMPORARY_PROGRAM = "TemporaryProgram";
    public static final String GROUP_OBJECT = "GroupObject";
    public static final String DIRECTORY_LISTING = "DirectoryListing";
    public static final String SEND_ID = "SendID";
    public static final String BASE_CODE = "BaseCode";
    public static final String FLASH_APPLICATION = "FlashApplication";
    public static final String CERTIFICATE = "Certificate";
    public static final String GET_ID = "GetID";
    public static final String CERTIFICATES_MEMORY = "CertificatesMemory";
    public static final String UNIT_CERTIFICATES = "UnitCertificates";
    /**
     * PromptedCollect has no entry in any map, so getCode returns -1, getExtension returns null,
     * and tokenize rejects it with IllegalArgumentException.
     */
    public static final String PROMPTED_COLLECT = "PromptedCollect";
    
// token bytes used in variable names
    public static final int TOKEN_THETA = 0x5b;   // Theta variable name
    public static final int TOKEN_VARMAT = 0x5c;    // Variable matrix name
    public static final int TOKEN_VARLST = 0x5d;    // Variable list name
    public static final int TOKEN_VAREQU = 0x5e;    // Variable equation name r1-r6/u,v,w/y1-y0
    public static final int TOKEN_PROG = 0x5f;      // Variable program name
    public static final int TOKEN_VARPICT = 0x60;   // Variable picture/drawing image name
    public static final int TOKEN_VARGDB = 0x61;    // Variable graph database name
    
    public static final int TOKEN_ANS = 0x72;       // Last entry answer
    /**
     * Cast to byte, 0xaa becomes -86, but the bit pattern written is still 0xAA.
     */
    public static final int TOKEN_VARSTRNG = 0xaa;  // Variable string name

    /**
     * Getter for property Code.
     * 
     * @param typeName
     *            A String representing an object type id.
     * @return Value of property Code, or -1 if unknown.
     * 
     */
    public static int getCode(final String typeName) {
        // Any name missing from codeMap gives -1 rather than an exception, including a name that
        // differs only in case or a null name: getCode("RealList") gives 1 but getCode("reallist")
        // gives -1.
        Object retVal = codeMap.get(typeName);
        if (retVal != null) {
            return ((Integer) retVal).intValue();
        }
        return -1;
    }

    /**
     * Getter for property Extension.
     * 
     * @param typeName
     *            A String representing an object type id.
     * @return Value of property Extension.
     */
    public static String getExtension(final String typeName) {
        // Only the 8X table is read, never the 83 table. Names without an entry, such as SendID or
        // DirectoryListing, give null.
        return (String) extMap.get(typeName);
    }
    
    /**
     * Getter for property navMap.
     * 
     * @param navName
     *            A String representing an nav type id.
     * @return Value of property Type.
     */
    public static String getNavMap(final String navName) {
        // Returns the internal type name, for example AssemblyProgram gives Program, or null when
        // the nav name is not mapped.
        return (String) navMap.get(navName);
    }

    /**
     * Getter for property Type.
     * 
     * @param typeCode
     *            An int representing a type code.
     * @return Value of property Type.
     */
    public static String getType(final int typeCode) {
        // Unmapped codes are rejected up front with IllegalArgumentException. For example, 0x09
        // and 0x0e are gaps in the table and both throw.
        if (codeMap.containsValue(new Integer(typeCode)) == false) {
            throw new IllegalArgumentException("Invalid TI83PlusDataType code: " + typeCode);
        }
        // This is a reverse lookup by linear scan. Every code in codeMap is distinct, so only one
        // entry can match and HashMap iteration order does not change the answer.
        Iterator iter =codeMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            // If current Integer value is equal to the param, return it as a
            // String.
            if (typeCode == ((Integer) entry.getValue()).intValue()) {
                return (String) entry.getKey();
            }
        }
        return null;
    }

    /**
     * Getter for property Extension.
     * 
     * @param typeCode
     *            An int representing a type code.
     * @return Value of property Extension.
     */
    public static String getExtensionForCode(final int typeCode) {
        // An unmapped code throws IllegalArgumentException through getType. A mapped code with no
        // 8X extension, such as 0x16, returns null.
        return getExtension(getType(typeCode));
    }

    /**
     * getCodeForExtension.
     * 
     * @param extension
     *            A String representing an extension.
     * @return The type name for the extension, or null if unknown.
     * 
     */
    public static String getCodeForExtension(final String extension) {
        // The result is a type name, not a numeric code. Matching ignores case, so 8xp matches
        // 8XP, and a null extension throws NullPointerException on the first comparison. Several
        // types share an extension (8XP for Program and ProtectProgram, 8XY for Equation and
        // SmartGraphEquation, 8XL for RealList and ComplexList), so which of them is returned
        // depends on HashMap iteration order.
        Iterator it = extMap.keySet().iterator();

        while (it.hasNext()) {
            String codeKey = (String) it.next();
            String extValue = (String) extMap.get(codeKey);

            if (extension.equalsIgnoreCase(extValue)) {
                return codeKey;
            }
        }

        // The 83 table is searched only when no 8X extension matched, so 83N resolves to
        // RealNumber just as 8XN does.
        it = ext83Map.keySet().iterator();

        while (it.hasNext()) {
            String codeKey = (String) it.next();
            String extValue = (String) ext83Map.get(codeKey);

            if (extension.equalsIgnoreCase(extValue)) {
                return codeKey;
            }
        }

        return null;
    }

    /**
     * Keys are the type-name constants and values are boxed Integer codes, which getCode and
     * getType unbox.
     */
    private static final Map codeMap = new HashMap(); // map from type name to code
    private static final Map extMap; // map from type name to extension as seen
                                     // in calc
    private static final Map ext83Map; // map from type name to 83extension as seen
                                       // in calc
    private static final Map navMap; // map from nav type name to type name

    static {
        // Static initializers run in textual order, so codeMap is already assigned by its field
        // initializer when this block starts. Each other map is created just before its fill
        // method runs; reversing either order would make the put calls throw NullPointerException
        // during class loading.
        fillCodeMap();
        extMap = new HashMap();
        fillExtMap();
        ext83Map = new HashMap();
        fillExt83Map();
        navMap = new HashMap();
        fillNavMap();

    }

    private static void fillCodeMap() {
        // Codes are not listed in ascending order (FlashApplication 0x14 comes after BaseCode
        // 0x23), and values such as 0x09, 0x0a, 0x0e and 0x12 are skipped. getType relies on each
        // value appearing once.
        codeMap.put("RealNumber", new Integer(0x00));
        codeMap.put("RealList", new Integer(0x01));
        codeMap.put("RealMatrix", new Integer(0x02));
        codeMap.put("Equation", new Integer(0x03));
        codeMap.put("String", new Integer(0x04));
        codeMap.put("Program", new Integer(0x05));
        codeMap.put("ProtectProgram", new Integer(0x06));
        codeMap.put("Picture", new Integer(0x07));
        codeMap.put("GraphDatabase", new Integer(0x08));
        codeMap.put("SmartGraphEquation", new Integer(0x0b));
        codeMap.put("ComplexNumber", new Integer(0x0c));
        codeMap.put("ComplexList", new Integer(0x0d));
        codeMap.put("WindowRange", new Integer(0x0f));
        codeMap.put("UserZoomWindow", new Integer(0x10));
        codeMap.put("TableSetup", new Integer(0x11));
        codeMap.put("BackupImage", new Integer(0x13));
        codeMap.put("ApplicationVariable", new Integer(0x15));
        codeMap.put("TemporaryProgram", new Integer(0x16));
        codeMap.put("GroupObject", new Integer(0x17));
        codeMap.put("DirectoryListing", new Integer(0x1f));
        codeMap.put("SendID", new Integer(0x22));
        codeMap.put("BaseCode", new Integer(0x23));
        codeMap.put("FlashApplication", new Integer(0x14));
        codeMap.put("Certificate", new Integer(0x25));
        codeMap.put("GetID", new Integer(0x26));
        codeMap.put("CertificatesMemory", new Integer(0x27));
        codeMap.put("UnitCertificates", new Integer(0x28));
    }

    private static void fillExtMap() {
        // Several type names share one extension here, which is why an extension cannot be mapped
        // back to a single type. Types left out get null from getExtension.
        extMap.put("RealNumber", "8XN");
        extMap.put("RealList", "8XL");
        extMap.put("RealMatrix", "8XM");
        extMap.put("Equation", "8XY");
        extMap.put("String", "8XS");
        extMap.put("Program", "8XP");
        extMap.put("ProtectProgram", "8XP");
        extMap.put("Picture", "8XI");
        extMap.put("GraphDatabase", "8XD");
        extMap.put("SmartGraphEquation", "8XY");
        extMap.put("ComplexNumber", "8XC");
        extMap.put("ComplexList", "8XL");
        extMap.put("WindowRange", "8XW");
        extMap.put("UserZoomWindow", "8XZ");
        extMap.put("TableSetup", "8XT");
        extMap.put("BackupImage", "8XB");
        extMap.put("ApplicationVariable", "8XV");
        extMap.put("GroupObject", "8XG");
        extMap.put("BaseCode", "8XU");
        extMap.put("FlashApplication", "8XK");
        extMap.put("Certificate", "8XQ");
    }

    private static void fillExt83Map() {
        // The layout matches extMap with 83 in place of 8X. ApplicationVariable, BaseCode,
        // FlashApplication and Certificate have no entry here.
        ext83Map.put("RealNumber", "83N");
        ext83Map.put("RealList", "83L");
        ext83Map.put("RealMatrix", "83M");
        ext83Map.put("Equation", "83Y");
        ext83Map.put("String", "83S");
        ext83Map.put("Program", "83P");
        ext83Map.put("ProtectProgram", "83P");
        ext83Map.put("Picture", "83I");
        ext83Map.put("GraphDatabase", "83D");
        ext83Map.put("SmartGraphEquation", "83Y");
        ext83Map.put("ComplexNumber", "83C");
        ext83Map.put("ComplexList", "83L");
        ext83Map.put("WindowRange", "83W");
        ext83Map.put("UserZoomWindow", "83Z");
        ext83Map.put("TableSetup", "83T");
        ext83Map.put("BackupImage", "83B");
        ext83Map.put("GroupObject", "83G");
    }
    
    private static void fillNavMap() {
        // Map from nav file type to TI83Plus internal type
        navMap.put("FlashApp", "FlashApplication");
        // Most nav names map to a differently spelled type name (List becomes RealList, Expression
        // becomes RealNumber), while Picture maps to itself.
        navMap.put("AppVariable", "ApplicationVariable");
        navMap.put("AssemblyProgram", "Program");
        navMap.put("Gdb", "GraphDatabase");
        navMap.put("Group", "GroupObject");
        navMap.put("List", "RealList");
        navMap.put("Expression", "RealNumber");
        navMap.put("Picture", "Picture");
        navMap.put("UserZoomWin", "UserZoomWindow");
    }

    /**
     * Method tokenize.
     * 
     * @param type
     *            The TI83PlusDataType to tokenize the name
     * @param name
     *            The name of the object to be tokenized
     * @return The tokenized name
     */
    public static byte[] tokenize(final String type, final String name) throws ParseException {
        byte[] results = null;

        // Type names are compared ignoring case, so realnumber is accepted here even though
        // getCode would return -1 for it. A null type throws NullPointerException on the first
        // comparison.
        if (type.equalsIgnoreCase(TI83PlusDataType.REAL_NUMBER) || type.equalsIgnoreCase(TI83PlusDataType.COMPLEX_NUMBER)) {
            results = TI83PlusDataType.tokenizeNumber(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.REAL_LIST) || type.equalsIgnoreCase(TI83PlusDataType.COMPLEX_LIST)) {
            results = TI83PlusDataType.tokenizeList(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.REAL_MATRIX)) {
            results = TI83PlusDataType.tokenizeMatrix(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.EQUATION) || type.equalsIgnoreCase(TI83PlusDataType.SMART_GRAPH_EQUATION)) {
            results = TI83PlusDataType.tokenizeEquation(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.STRING)) {
            results = TI83PlusDataType.tokenizeString(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.PROGRAM) || type.equalsIgnoreCase(TI83PlusDataType.PROTECT_PROGRAM)
                || type.equalsIgnoreCase(TI83PlusDataType.APPLICATION_VARIABLE) 
                || type.equalsIgnoreCase(TI83PlusDataType.FLASH_APPLICATION)) {
            // These four types share the plain-character encoding of tokenizeProgram, which has no
            // leading type token.
            results = TI83PlusDataType.tokenizeProgram(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.PICTURE)) {
            results = TI83PlusDataType.tokenizePicture(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.GRAPH_DATABASE)) {
            results = TI83PlusDataType.tokenizeGraphDatabase(name);
        } else if (type.equalsIgnoreCase(TI83PlusDataType.WINDOW_RANGE) || type.equalsIgnoreCase(TI83PlusDataType.USER_ZOOM_WINDOW)
                || type.equalsIgnoreCase(TI83PlusDataType.TABLE_SETUP)) {
            // Window, zoom and table settings yield an empty array whatever name is passed, rather
            // than an error.
            results = new byte[0];
        } else {
            // Types with no branch here, such as BackupImage, GroupObject or Certificate, are
            // rejected even though they have codes and extensions.
            throw new IllegalArgumentException("unknown type: " + type);
        }
        return results;
    }

    /**
     * tokenizeNumber.
     * 
     * @param name
     *            A String representing a name.
     * @return a byte array containing the tokenized name
     * 
     */

    private static byte[] tokenizeNumber(final String name) throws ParseException {
        // An empty name fails here, before charAt(0) could throw StringIndexOutOfBoundsException.
        if (name.length() < 1) {
            throw new ParseException("expected at least 1 letter", 0);
        }
        byte[] result = new byte[1];
        if (name.length() == 1) {
            // Lower-case letters are folded to upper case, so a gives 0x41, the same as A.
            char letterName = Character.toUpperCase(name.charAt(0));
            if (letterName >= 'A' && letterName <= 'Z') {
                result[0] = (byte) letterName;
            } else {
                throw new ParseException("expected letter [A-Z] got: " + name, 0);
            }
        } else {
            // Longer names must match a whole word, ignoring case: ans gives 0x72 and Theta gives
            // 0x5b. Anything else, such as AB, throws.
            if (name.equalsIgnoreCase("ANS")) {
                result[0] = (byte) TOKEN_ANS;
            } else {
                if (name.equalsIgnoreCase("THETA")) {
                    result[0] = (byte) TOKEN_THETA;
                } else {
                    throw new ParseException("valid numbers are [A-Z, ANS, or THETA]", 1);
                }
            }
        }
        return result;
    }

    private static byte[] tokenizeList(final String name) throws ParseException {
        byte[] result = null;
        if (name.length() < 1) {
            throw new ParseException("expected at least 1 character: " + name, name.length());
        } else if (name.length() == 2 && name.charAt(0) == 'L' && (name.charAt(1) >= '1') && (name.charAt(1) <= '6')) {
            // Built-in lists L1 to L6 become the list token plus a zero-based index, so L3 gives
            // {0x5d, 0x02}. The L is case-sensitive: l3 and L7 fall through to the generic branch
            // and are encoded character by character.
            result = new byte[2];
            result[0] = (byte) TOKEN_VARLST;
            result[1] = (byte) (name.charAt(1) - '1');
        } else if (name.length() == 4 && name.charAt(0) == 'L' && name.charAt(1) == '_' && name.charAt(2) >= '1'
                && name.charAt(2) <= '6' && name.charAt(3) == '_') {
            // L_n_ is a second spelling of a built-in list, so L_3_ also gives {0x5d, 0x02}.
            result = new byte[2];
            result[0] = (byte) TOKEN_VARLST;
            result[1] = (byte) (name.charAt(2) - '1');
        } else if (name.length() <= 5) {
            // build up the tokens
            result = new byte[Math.min(name.length() + 1, 6)]; // list token plus no more
                                                               // than 5 characters
            int count = 0;
            // Custom names of one to five characters become the list token followed by each
            // character, so ABC gives {0x5d, 'A', 'B', 'C'}. Every character must pass checkChar,
            // so an underscore outside the exact L_n_ form throws.
            result[count++] = (byte) TOKEN_VARLST;
            for (int i = 0; i < name.length(); i++) {
                result[count++] = checkChar(name.charAt(i));
            }
        } else {
            // Names longer than five characters that are not a built-in form are rejected.
            throw new ParseException("expected valid list name: " + name, 0);
        }
        return result;
    }

    private static byte[] tokenizeMatrix(final String name) throws ParseException {
        byte[] result = null;
        // Only the first two characters are inspected. [A] and [A both give {0x5c, 0x00}, and [J]
        // gives index 9. Letters must be upper case.
        if (name.length() < 2) {
            throw new ParseException("expected at least 2 characters: " + name, 0);
        } else if (name.charAt(0) != '[') {
            throw new ParseException("expected `[': " + name, 0);
        } else if (name.charAt(1) >= 'A' && name.charAt(1) <= 'J') {
            result = new byte[2];
            result[0] = (byte) TOKEN_VARMAT;
            result[1] = (byte) (name.charAt(1) - 'A');
        } else {
            throw new ParseException("expected a letter [A-J]", 1);
        }
        return result;
    }

    private static byte[] tokenizeEquation(final String name) throws ParseException {
        if (name.length() < 1) {
            throw new ParseException("expected at least one character", 0);
        }
        // Every equation name starts with the equation token; the second byte selects the slot.
        byte[] result = new byte[2];
        result[0] = (byte) TOKEN_VAREQU;
        // look for u v w
        if (name.length() == 1) {
            char ch = name.charAt(0);
            if (ch >= 'u' && ch <= 'w') {
                // u, v and w map to 0x80, 0x81 and 0x82. The match is case-sensitive, so U throws.
                result[1] = (byte) (128 + (ch - 'u'));
            } else {
                throw new ParseException("expected u, v, or w: " + name, 0);
            }
        } else if (name.length() == 2) {
            char eq = name.charAt(0);
            if (eq != 'Y' && eq != 'R') {
                throw new ParseException("expected Y or R: " + name, 0);
            } else {
                // The digit 0 stands for the tenth function: Y1 gives 0x10, Y9 gives 0x18 and Y0
                // gives 0x19. For R, the digits 1 to 6 give 0x40 to 0x45, while R7 to R9 and R0
                // leave val at 6 or more and throw.
                int val = name.charAt(1) - '0';
                if (val == 0) {
                    val = 10;
                }
                // got value
                --val;
                if (eq == 'Y') {
                    // Yx from 0 - 9
                    result[1] = (byte) (val + 0x10);
                } else {
                    if (val < 6) {
                        result[1] = (byte) (val + 0x40);
                    } else {
                        throw new ParseException("expected 1 - 6 for Rx equation: " + name, 1);
                    }
                }
            }
        } else {
            // parametric equation like X1T or Y1T
            char eq = name.charAt(0);
            // Any name of three or more characters is read as parametric, so it must start with X
            // or Y and have T as its third character.
            char tt = name.charAt(2);
            if (eq != 'X' && eq != 'Y') {
                throw new ParseException("expected X or Y: " + name, 0);
            } else if (tt != 'T') {
                throw new ParseException("expected T: " + name, 2);
            } else {
                // X and Y parametric equations interleave: X1T gives 0x00, Y1T gives 0x01, X2T
                // gives 0x02, and so on up to Y6T, which gives 0x0b. Only the first three
                // characters are read, so anything after the T is ignored.
                int val = name.charAt(1) - '0';
                if (val < 1 || val > 6) {
                    throw new ParseException("expected 1 - 6: " + name, 1);
                } else {
                    --val; // range from 0 - 5
                    result[1] = (byte) (val * 2);
                    if (eq == 'Y') {
                        ++result[1];
                    }
                }
            }
        }
        return result;
    }

    private static byte[] tokenizePicture(final String name) throws ParseException {
        byte[] result = null;
        // index is used only after the prefix check passes, so the name then has at least three
        // characters and charAt(index) is in range. The prefix is case-sensitive, and characters
        // between the prefix and the last character are not checked.
        int index = name.length() - 1;
        if (!name.startsWith("Pic")) {
            throw new ParseException("expected to begin with `Pic': " + name, 0);
        } else if (name.charAt(index) >= '0' && name.charAt(index) <= '9') {
            result = new byte[2];
            result[0] = (byte) TOKEN_VARPICT;
            // Digits 1 to 9 become indices 0 to 8 and 0 becomes 9, so Pic1 gives {0x60, 0x00} and
            // Pic0 gives {0x60, 0x09}.
            result[1] = (byte) (name.charAt(index) == '0' ? 9 : name.charAt(index) - '1');
        } else {
            throw new ParseException("expected a single digit: " + name, index);
        }

        return result;
    }

    private static byte[] tokenizeGraphDatabase(final String name) throws ParseException {
        byte[] result = null;
        int index = name.length() - 1;
        // This uses the same scheme as tokenizePicture with the GDB prefix and graph database
        // token, so GDB2 gives {0x61, 0x01}.
        if (!name.startsWith("GDB")) {
            throw new ParseException("expected to begin with `GDB': " + name, 0);
        } else if (name.charAt(index) >= '0' && name.charAt(index) <= '9') {
            result = new byte[2];
            result[0] = (byte) TOKEN_VARGDB;
            result[1] = (byte) (name.charAt(index) == '0' ? 9 : name.charAt(index) - '1');
        } else {
            throw new ParseException("expected a single digit: " + name, index);
        }
        return result;
    }

    private static byte[] tokenizeString(final String name) throws ParseException {
        byte[] result = null;
        int index = name.length() - 1;
        // This uses the same scheme with the Str prefix: Str1 gives index 0 and Str0 gives index
        // 9, after the string token 0xaa.
        if (!name.startsWith("Str")) {
            throw new ParseException("expected to begin with `Str': " + name, 0);
        } else if (name.charAt(index) >= '0' && name.charAt(index) <= '9') {
            result = new byte[2];
            result[0] = (byte) TOKEN_VARSTRNG;
            result[1] = (byte) (name.charAt(index) == '0' ? 9 : name.charAt(index) - '1');
        } else {
            throw new ParseException("expected a single digit: " + name, index);
        }
        return result;
    }

    private static byte[] tokenizeProgram(final String name) throws ParseException {
        byte[] result = null;
        // The result is just the one to eight validated characters with no type token, so PRGM1
        // gives the five ASCII bytes of PRGM1.
        if (name.length() < 1) {
            throw new ParseException("expected at least one character: " + name, 0);
        } else if (name.length() > 8) {
            throw new ParseException("cannot except more than 8 characters: " + name, 0);
        } else {
            result = new byte[name.length()];
            for (int i = 0; i < result.length; ++i) {
                result[i] = checkChar(name.charAt(i));
            }
        }
        return result;
    }

    private static byte checkChar(final char ch) throws ParseException {

        // ASCII letters of either case and digits are accepted, and the character's own code is
        // returned, so 'A' gives 0x41. The exception reports offset 0 whatever the character's
        // position in the name.
        if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
            return (byte) ch;
        } else {
            throw new ParseException("character `" + ch + "' is not valid", 0);
        }
    }
}
