/*
 * Generates a Java source file of token lookup tables by reading the Token.h header from the
 * classpath line by line and turning each entry into an assignment that uses a Z80SJavaTokens
 * constant. The constructor creates the output package directory and calls parseTokenH, which
 * writes the class while it reads. It first writes one static int array per second-byte table.
 * When the prime-token declaration appears, it writes seven generated unit-conversion tables,
 * index constants and the secondByte array, and then the tokens array for one-byte codes. The
 * secondBytes list carries state across these phases, because a prime entry becomes a negative
 * table index only when its code names a table already collected.
 */
package com.ti.eps.calc.ti73;

import com.ti.eps.calc.z80.Z80SJavaTokens;
import com.ti.eps.calc.z80.Z80STokensAscii;
import com.ti.eps.calc.z80.Z80SmallFontToAscii;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the TI Connect Token.h header and generates NewTi73Tok2STok.java.
 */
public class ParseConnectHeaders
{
    /**
     * Matches a second-byte entry such as {"text", 0xNN, 0xMM}: group 2 becomes the slot and group
     * 3 names the table. The digits after 0x must be upper-case hex, so an entry written 0x1a is
     * not matched here.
     */
    private final Pattern SECONDBYTE_PATTERN = Pattern.compile("\\{\"(.*?)\",\\s+(0[Xx][0-9A-F][0-9A-F]),\\s+(0[Xx][0-9A-F][0-9A-F])\\}");
    
    /**
     * Marks the line between the second-byte tables and the prime-token list, so the order of
     * Token.h matters: this branch closes the last open table block and emits everything built
     * from secondBytes.
     */
    private final Pattern PRIMEDECL_PATTERN = Pattern.compile("char primeToken"); 
            
    /**
     * Matches an indented quoted string with an optional trailing comma; each match takes the next
     * one-byte code, so a line's position among the matches is its code.
     */
    private final Pattern PRIME_PATTERN = Pattern.compile("^\\s+\"(.*?)\",?\\s+(.*)\\s*$");
    
    /**
     * Matches one \xNN escape inside a token string; the two upper-case hex digits index
     * Z80SmallFontToAscii.table.
     */
    private final Pattern ESC_PATTERN = Pattern.compile("\\\\[xX]([0-9A-F][0-9A-F])");
    
    /**
     * Unit names of the seven conversion groups; a name's position plus one is its nibble in the
     * generated sub-codes, so cm (position 1) to inch (position 3) gets 0x24 in this group, and
     * reordering a list renumbers its codes.
     */
    String[] lengthElements = { "mm","cm","m","inch","ft","yard","km","mile" };
    String[] areaElements = { "sqft","sqm","sqmi","sqkm","acre","sqin","sqcm","sqyd","ha"  };
    String[] volumeElements = { "liter","gal","qt","pt","oz","cubiccm","cubicin","cubicft","cubicm","galUK", "ozUK" };
    String[] timeElements = { "sec","min","hr","day","year","week"  };
    String[] tempElements = { "degC","degF","degK"  };
    String[] massElements = { "g","kg","lb","ton","mton"  };
    String[] speedElements = { "ftps","mps","miphr","kmphr","knot" };
    
    /**
     * Creates path and the package directories beneath it, then writes the generated class there;
     * an IOException is printed and swallowed, so a failed run still returns normally.
     */
    public ParseConnectHeaders(String path)
    {
        System.out.println("Pattern="+SECONDBYTE_PATTERN.pattern());
        
        try {
            File f = new File(path);
            f.mkdirs();
            
            f = new File(f, "com" + File.separator + "ti" + File.separator + "eps" + File.separator +
                "calc" + File.separator + "ti73" + File.separator);
            
            f.mkdirs();
            
            parseTokenH(f);
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Writes NewTi73Tok2STok.java into baseDir, replacing any existing file; generated static
     * blocks are opened in one loop iteration and closed by a later branch, so the three branches
     * depend on each other's output.
     */
    private void parseTokenH(File baseDir) throws IOException
    {
        File f =new File(baseDir, "NewTi73Tok2STok.java");
        
        PrintStream ps = new PrintStream(new FileOutputStream(f, false));
        
        ps.println("/* Automatically parsed from a TI Connect header file called");
        ps.println(" * Token.h by ParseConnectHeaders.java");
        ps.println(" */");
        ps.println();
        ps.println("package com.ti.eps.calc.ti73;");
        ps.println();
        ps.println("import com.ti.eps.calc.z80.Z80SJavaTokens;");
        ps.println();
        ps.println("public class NewTi73Tok2STok");
        ps.println("{");
        
        // Token.h is looked up in this class's own package on the classpath; getResourceAsStream
        // returns null if it is absent.
        InputStream is = getClass().getResourceAsStream("Token.h");
        
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        
        String line;
        Matcher m;
        
        String previousLine = null;
        
        // Names of every table emitted so far, in emission order; that order becomes the Index
        // numbering and is searched later to spot prime codes that prefix a second byte.
        List secondBytes = new ArrayList();
        
        // Counts prime-token lines seen so far, which gives each such line its one-byte code.
        int primeIndex = 0;
        
        while ((line = br.readLine()) != null)
        {
            if ((m = SECONDBYTE_PATTERN.matcher(line)).find())
            {
                String convStr = m.group(1);
                String primeStr = m.group(2).toLowerCase();
                String substNum = m.group(3).toLowerCase();
                
                // The table is named after the third number (0xbb gives xbbTokens), and the second
                // number is the slot written inside it.
                String varName = substNum.substring(1) + "Tokens";
                
                // A new name closes the previous table's static block, if one is open, and opens a
                // new array and block; a repeated name just writes into whichever block is open,
                // so one table's entries are expected to be contiguous.
                if (!secondBytes.contains(varName))
                {
                    if (!secondBytes.isEmpty()) 
                        ps.println("    };");
                    
                    secondBytes.add(varName);
                    
                    ps.println("    static final int[] " + varName + " = new int[256];");
                    ps.println("    static {");
                }
                
                ps.println("        // " + line);
                ps.println("        " + varName + "[" + primeStr + "] =  Z80SJavaTokens." + findSTokRef(convStr) + ";");
            }
            else if (PRIMEDECL_PATTERN.matcher(line).find())
            {
                // End previous
                ps.println("    };");
                ps.println();
                
                // The unit tables get fixed names xf8 to xfe, so prime codes f8 to fe resolve to
                // them the same way as to parsed tables.
                secondBytes.add("xf8Tokens");
                printGroup(ps,"xf8Tokens",lengthElements);
                
                secondBytes.add("xf9Tokens");
                printGroup(ps,"xf9Tokens",areaElements);
                
                secondBytes.add("xfaTokens");
                printGroup(ps,"xfaTokens",volumeElements);
                
                secondBytes.add("xfbTokens");
                printGroup(ps,"xfbTokens",timeElements);
                
                secondBytes.add("xfcTokens");
                printGroup(ps,"xfcTokens",tempElements);
                
                secondBytes.add("xfdTokens");
                printGroup(ps,"xfdTokens",massElements);
                
                secondBytes.add("xfeTokens");
                printGroup(ps,"xfeTokens",speedElements);
                
                ps.println();
                
                // Generated code numbers tables through a static counter, so the first listed
                // table gets Index 1 and slot 0 of secondByte is an empty array.
                ps.println("    private static int i = 0;");
                
                for (int i=0;i<secondBytes.size();i++)
                    ps.println("    static final int " + (String) secondBytes.get(i) + "Index = ++i;");
                
                ps.println("    static final int[][] secondByte = new int[i + 1][];");
                
                ps.println("    static {");
                ps.println("        secondByte[0] = new int[0];");
                
                for (int i=0;i<secondBytes.size();i++)
                    ps.println("        secondByte[" + (String) secondBytes.get(i) + 
                        "Index] = " + (String) secondBytes.get(i) + ";");
                
                ps.println("    }");
                ps.println();

                // Opens the static block that the prime branch fills; it is closed only after the
                // loop ends.
                ps.println("    static final int[] tokens = new int[256];");
                
                ps.println("    static {");
            }
            else if ((m = PRIME_PATTERN.matcher(line)).find())
            {
                String convStr = "Z80SJavaTokens." + findSTokRef(m.group(1));
                // The code is the zero-based line count in unpadded lower-case hex; for example,
                // the 188th prime line gives bb.
                String primeStr = Integer.toHexString(primeIndex++);
                
                // When characters 1 and 2 of a table name equal this code (xbbTokens for bb), the
                // entry becomes the negated table Index instead, pointing into secondByte; a
                // single-digit code can never match.
                for (int i=0;i<secondBytes.size();i++)
                {
                    String subVarName = (String) secondBytes.get(i);
                    
                    if (primeStr.equals(subVarName.substring(1,3)))
                        convStr = "-" + subVarName + "Index";
                }
                
                ps.println("        // " + line);
                // Pads to four hex digits: a gives 0x000a and bb gives 0x00bb.
                ps.println("        tokens[" + (primeStr.length()==1 ? "0x000" : "0x00") + primeStr + "] = " + convStr + ";");
            }
            else
            {
                // Lines matching no pattern are copied as comments, so the generated file mirrors
                // the header.
                ps.println("    // " + line);
            }
        }
        
        // Closes the tokens block; what follows is written inside a block comment, proposed
        // constants and display strings for the unit conversions, and is not compiled.
        ps.println("    }");  // end for tokens
        
        ps.println();
        ps.println("/*");

        // Conversion constants are numbered consecutively from 689, and each group takes the
        // square of its size, so length covers 689 to 752 and area starts at 753.
        int index = 689;
        index = printGroupTokenOffsets(ps,index, "xf8Tokens",lengthElements);
        index = printGroupTokenOffsets(ps,index, "xf9Tokens",areaElements);
        index = printGroupTokenOffsets(ps,index, "xfaTokens",volumeElements);
        index = printGroupTokenOffsets(ps,index, "xfbTokens",timeElements);
        index = printGroupTokenOffsets(ps,index, "xfcTokens",tempElements);
        index = printGroupTokenOffsets(ps,index, "xfdTokens",massElements);
        index = printGroupTokenOffsets(ps,index, "xfeTokens",speedElements);
        
        ps.println();
        ps.println();
 
        printGroupSTok(ps,lengthElements);
        printGroupSTok(ps,areaElements);
        printGroupSTok(ps,volumeElements);
        printGroupSTok(ps,timeElements);
        printGroupSTok(ps,tempElements);
        printGroupSTok(ps,massElements);
        printGroupSTok(ps,speedElements);

        ps.println("*/");
        
        ps.println("}");
        
        ps.close();
    }

    /**
     * Emits one conversion table in which each from/to pair sits at sub-code (from+1)<<4 | (to+1);
     * the size is the largest code plus one, so 8 length units give 0x88 + 1 = 137 entries. Slot 0
     * is set to STINVALID, and gaps such as 0x19 to 0x20 keep the int default of zero. One index
     * per nibble works only while a group has at most 15 units.
     */
    private void printGroup(PrintStream ps, String array, String[] elements)
    {
        int numCodes = ((elements.length << 4)  |
            (elements.length & 0xf)) + 1;
        
        ps.println("    static final int[] " + array + " = new int[" + numCodes + "];");
        ps.println("    static {");
        ps.println("        " + array + "[0x00] = Z80SJavaTokens.STINVALID;");
    
        for (int i=0;i<elements.length;i++)
            for (int j=0;j<elements.length;j++)
            {
                int subCode = (((i+1) << 4)  |
                        ((j+1) & 0xf));
                
                // Joins the two unit names and upper-cases them, so cm and inch give STCM2INCH;
                // that constant must exist in Z80SJavaTokens for the generated class to compile.
                String conversionName = "ST" + elements[i] + "2" + elements[j];
                conversionName = conversionName.toUpperCase();
                
                String sSubCode = Integer.toHexString(subCode);
                
                ps.println("        " + array +"[" + (sSubCode.length()==1 ? "0x0" : "0x") + sSubCode + "] = " +
                    " Z80SJavaTokens." + conversionName + ";");
            }
        ps.println("    }");
        ps.println();
    }
    
    /**
     * Prints a proposed constant for each pair, in printGroup's nested order, starting at
     * tokenCode; it returns the next unused number so the groups chain without gaps.
     */
    private int printGroupTokenOffsets(PrintStream ps, int tokenCode, String array, String[] elements)
    {
        ps.println("  // " + array);
        
        for (int i=0;i<elements.length;i++)
            for (int j=0;j<elements.length;j++)
            {
                String conversionName = "ST" + elements[i] + "2" + elements[j];
                conversionName = conversionName.toUpperCase();
                
                ps.println(" public static final int " + conversionName + " = " + tokenCode++ + ";");
            }
        
        ps.println();
        return tokenCode;
    }
    
    /**
     * For each pair, prints a stokens assignment that joins the two mangled unit names around the
     * font's convert symbol; it pads with spaces toward ten characters so the right-hand sides
     * line up, so STMM2CM (7 chars) gets 3 spaces.
     */
    private void printGroupSTok(PrintStream ps, String[] elements)
    {
        for (int i=0;i<elements.length;i++)
            for (int j=0;j<elements.length;j++)
            {
                String conversionName = "ST" + elements[i] + "2" + elements[j];
                conversionName = conversionName.toUpperCase();
                
                String conversion1 = mangleConversionName( elements[i]);
                String conversion2 = mangleConversionName( elements[j]);
                
                StringBuffer spaces = new StringBuffer();
                
                int spacesNeed = Math.max(10-conversionName.length(),0);
                
                for (int k=0;k<spacesNeed;k++)
                    spaces.append(" ");
                
                ps.println( "   stokens[Z80SJavaTokens." + conversionName + "] = " + spaces +
                        conversion1 + "+fontTable[Ti83LFont.LCONVERT]+" + conversion2 + ";");
            }
        ps.println();
    }

    /**
     * Builds a Java string expression for a unit's display text. A sq prefix becomes a square
     * symbol (sqft gives "ft" plus LSQUARE), cubic becomes a cube symbol, and a ps suffix becomes
     * /s (mps gives "m/s"). The checks run in that order.
     */
    private String mangleConversionName(String string)
    {
        if (string.startsWith("sq"))
            return "\"" + string.substring(2) + "\"+fontTable[Ti83LFont.LSQUARE]";
        else if (string.startsWith("cubic"))
            return "\"" + string.substring(5) + "\"+fontTable[Ti83LFont.LCUBE]";
        else if (string.endsWith("ps"))
            return "\"" + string.substring(0,string.length()-2) + "/s\"";
        
        return "\"" + string + "\"";
    }
    
    public String findSTokRef(String searchString)
    {
        // An empty string maps to STINVALID, and the escaped CR LF pair maps to STENTER before any
        // escape is expanded.
        if ("".equals(searchString)) 
            return "STINVALID";

        if ("\\x0D\\x0A".equals(searchString))
            return "STENTER";
        
        Matcher escMatcher;

        // Each pass rebuilds the matcher from the start and replaces the first \xNN escape with
        // its small-font table text, so \x41 uses entry 65; the loop stops once no escape remains.
        while ((escMatcher = ESC_PATTERN.matcher(searchString)).find())
        {
            int idx = Integer.parseInt(escMatcher.group(1),16);

            String replace = Z80SmallFontToAscii.table[idx];
            
            System.out.println("Found one "  + escMatcher.group(0) + " = " + idx + " = " + replace);
            
            searchString = escMatcher.replaceFirst(replace);
        }
        
        if ("\\x22".equals(searchString))
            searchString = "\"";
        
        String[] findStrings = Z80STokensAscii.stokens;
        
        // Linear search in which a match's index is the token value; if equal strings repeat, the
        // first whose value has a named constant wins.
        for (int i=0;i<findStrings.length;i++)
        {
            if (searchString.equals(findStrings[i]))
            {
                // Finds a constant by value through public fields; getInt ignores its object
                // argument for static fields, and a field that cannot convert to int throws
                // IllegalArgumentException, which is printed and skipped.
                Field[] fields = Z80SJavaTokens.class.getFields();

                for (int j=0;j<fields.length;j++)
                {
                    try {
                        if (fields[j].getInt(Z80SJavaTokens.class) == i)
                            return fields[j].getName();
                    }
                    catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                    }
                    catch (IllegalAccessException iae) {
                        iae.printStackTrace();
                    }
                }
            }
        }
        
        return "STINVALID /* TODO */";
    }
    
    /**
     * args[0] is the root directory of the generated source tree.
     */
    public static void main(String[] args)
    {
        ParseConnectHeaders fl = new ParseConnectHeaders(args[0]);
    }
}
