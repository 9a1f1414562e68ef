/*
 * Converts between device variable-name tokens and readable names. Two-byte tokens are decoded
 * through two-level lookup tables filled once in the static block: hmFirstByte maps the unsigned
 * first byte to a table keyed by the second byte. Free-form names are mapped character by
 * character in both directions. List names get a marker byte in front, and equation names use a
 * fixed two-byte form. tokenizeEquationName and deTokenizeListName read the same tables as
 * deTokenize, so changing an entry affects both directions.
 */
package com.ti.eps.nav.host.model.device;

import java.util.logging.Logger;

public class DeToken84Plus {

    private static final Logger LOG = Logger.getLogger("DeToken84Plus");

    private static final byte TTHETA  = (byte) 0x5B;
    private static final byte TVARLST = (byte) 0x5D;
    private static final byte TVAREQN = (byte) 0x5E;
    private static final byte TANS    = (byte) 0x72;
    /**
     * Checked against the raw input length before any special case and without trimming, so any
     * name longer than five characters throws.
     */
    private static final int MAX_LIST_NAME_LENGTH = 5;

    /**
     * Each second-level table is keyed by the unsigned value of a byte. The capacities are only
     * starting sizes, because IntHashMap grows when its threshold is passed.
     */
    private static IntHashMap hmFirstByte = new IntHashMap(10);
    private static IntHashMap hmX5C = new IntHashMap(10);
    private static IntHashMap hmX5D = new IntHashMap(6);
    private static IntHashMap hmX60 = new IntHashMap(10);
    private static IntHashMap hmX61 = new IntHashMap(10);
    private static IntHashMap hmX7E = new IntHashMap(19);
    private static IntHashMap hmX5E = new IntHashMap(31);
    private static IntHashMap hmXAA = new IntHashMap(10);
    private static IntHashMap hmX62 = new IntHashMap(60);
    private static IntHashMap hmX63 = new IntHashMap(60);
    private static IntHashMap hmXBB = new IntHashMap(250);

    static {

        //Initialize hash maps
        hmFirstByte.put(0x5C, hmX5C);
        hmFirstByte.put(0x5D, hmX5D);
        hmFirstByte.put(0x60, hmX60);
        hmFirstByte.put(0x61, hmX61);
        hmFirstByte.put(0x7E, hmX7E);
        hmFirstByte.put(0x5E, hmX5E);
        hmFirstByte.put(0xAA, hmXAA);
        hmFirstByte.put(0x62, hmX62);
        hmFirstByte.put(0x63, hmX63);
        hmFirstByte.put(0xBB, hmXBB);

        hmX5C.put(0x00, "[A]");
        hmX5C.put(0x01, "[B]");
        hmX5C.put(0x02, "[C]");
        hmX5C.put(0x03, "[D]");
        hmX5C.put(0x04, "[E]");
        hmX5C.put(0x05, "[F]");
        hmX5C.put(0x06, "[G]");
        hmX5C.put(0x07, "[H]");
        hmX5C.put(0x08, "[I]");
        hmX5C.put(0x09, "[J]");

        hmX5D.put(0x00,"L1");
        hmX5D.put(0x01,"L2");
        hmX5D.put(0x02,"L3");
        hmX5D.put(0x03,"L4");
        hmX5D.put(0x04,"L5");
        hmX5D.put(0x05,"L6");

        // Keys 0x10 to 0x18 hold Y1 to Y9 and key 0x19 holds Y0, so zero comes last in key order.
        hmX5E.put(0x10, getEquationNameString(1));
        hmX5E.put(0x11, getEquationNameString(2));
        hmX5E.put(0x12, getEquationNameString(3));
        hmX5E.put(0x13, getEquationNameString(4));
        hmX5E.put(0x14, getEquationNameString(5));
        hmX5E.put(0x15, getEquationNameString(6));
        hmX5E.put(0x16, getEquationNameString(7));
        hmX5E.put(0x17, getEquationNameString(8));
        hmX5E.put(0x18, getEquationNameString(9));
        hmX5E.put(0x19, getEquationNameString(0));
        hmX5E.put(0x40, "r_1_");
        hmX5E.put(0x41, "r_2_");
        hmX5E.put(0x42, "r_3_");
        hmX5E.put(0x43, "r_4_");
        hmX5E.put(0x44, "r_5_");
        hmX5E.put(0x45, "r_6_");
        hmX5E.put(0x20, "X_1__T_");
        hmX5E.put(0x21, "Y_1__T_");
        hmX5E.put(0x22, "X_2__T_");
        hmX5E.put(0x23, "Y_2__T_");
        hmX5E.put(0x24, "X_3__T_");
        hmX5E.put(0x25, "Y_3__T_");
        hmX5E.put(0x26, "X_4__T_");
        hmX5E.put(0x27, "Y_4__T_");
        hmX5E.put(0x28, "X_5__T_");
        hmX5E.put(0x29, "Y_5__T_");
        hmX5E.put(0x2A, "X_6__T_");
        hmX5E.put(0x2B, "Y_6__T_");
        hmX5E.put(0x80, "u"  );
        hmX5E.put(0x81, "v"  );
        hmX5E.put(0x82, "w"  );

        hmX60.put(0x00, "Pic1");
        hmX60.put(0x01, "Pic2");
        hmX60.put(0x02, "Pic3");
        hmX60.put(0x03, "Pic4");
        hmX60.put(0x04, "Pic5");
        hmX60.put(0x05, "Pic6");
        hmX60.put(0x06, "Pic7");
        hmX60.put(0x07, "Pic8");
        hmX60.put(0x08, "Pic9");
        hmX60.put(0x09, "Pic0");

        hmX61.put(0x00,"GDB1");
        hmX61.put(0x01,"GDB2");
        hmX61.put(0x02,"GDB3");
        hmX61.put(0x03,"GDB4");
        hmX61.put(0x04,"GDB5");
        hmX61.put(0x05,"GDB6");
        hmX61.put(0x06,"GDB7");
        hmX61.put(0x07,"GDB8");
        hmX61.put(0x08,"GDB9");
        hmX61.put(0x09,"GDB0");

        hmXAA.put(0x00, "Str1");
        hmXAA.put(0x01, "Str2");
        hmXAA.put(0x02, "Str3");
        hmXAA.put(0x03, "Str4");
        hmXAA.put(0x04, "Str5");
        hmXAA.put(0x05, "Str6");
        hmXAA.put(0x06, "Str7");
        hmXAA.put(0x07, "Str8");
        hmXAA.put(0x08, "Str9");
        hmXAA.put(0x09, "Str0");
    }

    /**
     * Needs at least two bytes. When the first byte selects a table, a known second byte gives the
     * stored name; otherwise bytes from index 1 onward are read as text in the platform charset.
     * An unknown first byte is compared, as a signed byte, against the theta and answer tokens,
     * which return without trimming. Any other first byte decodes the whole array as text. For
     * example, 0x5D followed by 0x01 gives "L2".
     */
    public static String deTokenize(byte[] token)
    {
        String name = "";

        if((null == token) || (token.length < 2))
        {
            //Have at least 2 bytes to process
            LOG.finest("Tokenized array too small to process");
            throw new IllegalArgumentException("Tokenized array too small to process");
        }

        // Masking with 0xFF lets first bytes above 0x7F, such as 0xAA and 0xBB, match their
        // non-negative keys.
        if (hmFirstByte.containsKey(token[0] & 0xFF)) {

            IntHashMap hm = (IntHashMap)hmFirstByte.get(token[0] & 0xFF);

            if (hm.containsKey(token[1] & 0xFF)) {
                name = (String)hm.get(token[1] & 0xFF);
            }
            else {
                name = new String(token, 1, token.length-1);  //non-string token,get the name in the next byte onwards
            }
        }
        else {

            switch (token[0]) {

                case TTHETA:
                    name = "THETA";
                    return name;

                case TANS:
                    name = "ANS";
                    return name;

                default:
                    name = new String(token);  //non-string token
                    break;
            }
        }

        // String.trim removes surrounding spaces and control characters, including zero padding
        // picked up by the text fallbacks.
        return name.trim();
    }

    /**
     * Reads at most len bytes starting at first, and stops early at a zero byte. Each accepted
     * byte is copied unchanged, since every expression reduces to b itself; any other byte throws.
     * For example, the bytes 'A', '1', 0, 'x' with len 4 give "A1".
     */
    public static String deTokenizeName(byte[] data, int first, int len){
        StringBuffer sb = new StringBuffer(len);
        for(int i = 0; i < len; ++i){
            byte b = data[i + first];

            if(b == (byte)0x0){
                break;
            }

            if(b >= '0' && b <= '9'){
                //  48 - 57 are the numbers 0 - 9
                sb.append((char)('0' + (b - (byte)'0')));
            }
            else if(b >= 'A' && b <= '['){
                //  65 - 90 are the uppercase letters
                sb.append((char)('A' + (b - (byte)'A')));
            }
            else if(b >= 'a' && b <= '{'){
                //  97 - 122 are the lowercase letters
                sb.append((char)('a' + (b - (byte)'a')));
            }
            else{
                throw new RuntimeException("Unsupported character " + b);
            }
        }

        return sb.toString();
    }

    /**
     * Uses the platform default charset and applies no token mapping.
     */
    public static byte[] toDeviceString (String str) {
        return str.getBytes();
    }

    /**
     * Trims first, then maps each character to one byte. For ASCII digits and letters each
     * expression yields the character's own code. Space, parentheses, braces and '[' get the fixed
     * codes below, and anything else throws.
     */
    public static byte[] tokenizeName(String name){

        name = name.trim();
        byte[] result = new byte[name.length()];
        for (int i = 0; i < name.length(); ++i){
            if (Character.isDigit(name.charAt(i))){
                result[i] = (byte) ((byte)name.charAt(i) - ((byte)"0".charAt(0))+(byte)0x30);
            }
            else if (Character.isUpperCase(name.charAt(i))){
                result[i] = (byte) ((byte)name.charAt(i) - ((byte)"A".charAt(0))+(byte)0x41);
            }
            else if (Character.isLowerCase(name.charAt(i))){
                result[i] = (byte) ((byte)name.charAt(i) - ((byte)"a".charAt(0))+(byte)0x61);
            }

            else if (" ".equals(name.substring(i,i+1))){
                result[i] = (byte)0x29;
            }
            else if ("(".equals(name.substring(i,i+1))){
                result[i] = (byte)0x10;
            }
            else if (")".equals(name.substring(i,i+1))){
                result[i] = (byte)0x11;
            }
            else if ("{".equals(name.substring(i,i+1))){
                result[i] = (byte)0x7B;
            }
            else if ("}".equals(name.substring(i,i+1))){
                result[i] = (byte)0x7D;
            }
            else if ("[".equals(name.substring(i,i+1))){
                result[i] = (byte)0x5B;
            }
            else {
                throw new RuntimeException("Unsupported character");
            }
        }
        return result;
    }

    /**
     * Expects the list marker at offset. The byte after it is looked up in the L1 to L6 table; if
     * that byte has no entry, the len-1 bytes after the marker are decoded as a free-form name.
     * For example, 0x5D, 0x02 gives "L3", and 0x5D, 'A', 'B' gives "AB". A len of 0 returns an
     * empty string without reading token.
     */
    public static String deTokenizeListName(byte[] token, int offset, int len){

        if (len == 0){
            return new String("");
        }

        //List name must start with 5D
        if (token[offset] == TVARLST){

            String listName = (String)hmX5D.get(token[offset+1]);

            if (listName == null) {
                listName = deTokenizeName(token, offset+1, len-1);
            }

            return listName;
        }
        else {
            throw new RuntimeException("Unsupported list name");
        }

    }

    /**
     * Treats the whole array as the list name, so an empty array yields an empty string.
     */
    public static String deTokenizeListName(byte[] token)
    {
        return deTokenizeListName(token, 0, token.length);
    }



    /**
     * The short form such as L1 and the underscored form such as L_1_ give the same two bytes: the
     * marker plus the list index 0 to 5. An empty name becomes a single zero byte. Any other name
     * gets the marker followed by one byte per character with letters upper-cased, so "ab1"
     * becomes the marker, 'A', 'B', '1'; spaces and punctuation throw. No trimming is done here.
     */
    public static byte[] tokenizeListName(String listName){

        if (listName.length() > MAX_LIST_NAME_LENGTH){
            throw new RuntimeException("Maximum length of list name is " + MAX_LIST_NAME_LENGTH);
        }

        if (listName.equals("")){
            return new byte[]{0};
        }
        else if (listName.equals("L1") ){
            return new byte[]{TVARLST, 0};
        }
        else if (listName.equals("L_1_")){
            return new byte[]{TVARLST, 0};
        }
        else if (listName.equals("L2")){
            // Literals such as 01 are octal in Java, but for 0 to 7 they equal their decimal
            // values.
            return new byte[]{TVARLST, 01};
        }
        else if (listName.equals("L_2_")){
            return new byte[]{TVARLST, 01};
        }
        else if (listName.equals("L3")){
            return new byte[]{TVARLST, 02};
        }
        else if (listName.equals("L_3_")){
            return new byte[]{TVARLST, 02};
        }
        else if (listName.equals("L4")){
            return new byte[]{TVARLST, 03};
        }
        else if (listName.equals("L_4_")){
            return new byte[]{TVARLST, 03};
        }
        else if (listName.equals("L5")){
            return new byte[]{TVARLST, 04};
        }
        else if (listName.equals("L_5_")){
            return new byte[]{TVARLST, 04};
        }
        else if (listName.equals("L6")){
            return new byte[]{TVARLST, 05};
        }
        else if (listName.equals("L_6_")){
            return new byte[]{TVARLST, 05};
        }
        else {
            // General routine
            byte[] result = new byte[listName.length()+1];
            result[0] = TVARLST;

            for(int i=0; i<listName.length(); i++) {
                if (Character.isDigit(listName.charAt(i))) {
                    result[i+1] = (byte) ((byte)listName.charAt(i) - ((byte)"0".charAt(0))+(byte)0x30);
                }
                else if (Character.isLetter(listName.charAt(i)) ) {
                    result[i+1] = (byte) ((byte)listName.toUpperCase().charAt(i) - ((byte)"A".charAt(0))+(byte)0x41);
                }
                else {
                    throw new RuntimeException("Unsupported character:" + Integer.toHexString(listName.charAt(i)));
                }
            }

            return result;
        }
    }

    /**
     * Searches the equation table's values for the name and uses the matching key as the second
     * byte. Those values are all distinct, so the order returned by keys() does not matter. "Y3"
     * gives the marker followed by 0x12; a name with no match leaves the second byte at 0.
     */
    public static byte[] tokenizeEquationName(String name){

        byte[] result = new byte[2];
        result[0] =  TVAREQN;
        int[] equationNames = hmX5E.keys();

        for (int i=0; i< equationNames.length; i++){

            if (hmX5E.get(equationNames[i]).equals(name)){
                result[1] = (byte)equationNames[i];
                break;
            }
        }
        return result;
    }

    /**
     * Only 0 to 9 are accepted. The static block also calls this to build the Y names in the
     * equation table.
     */
    public static String getEquationNameString(int equationNameInt) {
        if(equationNameInt < 0 || equationNameInt > 9) {
            throw new RuntimeException("Valid equation numbers are 0 to 9");
        }
        return "Y" + equationNameInt;
    }

}
