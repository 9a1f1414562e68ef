package com.ti.eps.calc.ti73;

import com.ti.eps.calc.z80.Z80SJavaTokens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the TI-73 token assembler include file and generates
 * Ti73Tokens.java and Ti73Tok2STok.java from it.
 */
public class ParseAsmTable	{
	/**
	 * Matches "NAME EQU value ; comment" in any case; the value stops at the first semicolon.
	 */
	private Pattern CONST_PATTERN = Pattern.compile("\\s*(\\w+)\\s+EQU\\s+([^;]+)\\s*;?(.*)?", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	public ParseAsmTable(String base) {
		try {
			File baseDir = new File(base);
			baseDir.mkdirs();
			
			File dir = new File(baseDir, "com" + File.separator + "ti" + File.separator + "eps" + File.separator + "calc" + File.separator + "ti73" + File.separator);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			dir.mkdirs();
			List tokens = createTokensFile(dir);
			createTokSTok(dir, tokens);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Tokens with an ST-prefixed string token entry in Z80SJavaTokens map to it; TVAR entries
	 * and T2BYTETOK get -1, marking two-byte tables; other T entries map to STINVALID.
	 */
	private void createTokSTok(File dir, List tokens) throws FileNotFoundException, IOException {
		File file = new File(dir, "Ti73Tok2STok.java");
		PrintStream out = new PrintStream(new FileOutputStream(file, false));
		
		out.println("package com.ti.eps.calc.ti73;"); //$NON-NLS-1$
		out.println();
		out.println("import com.ti.eps.calc.z80.Z80SJavaTokens;"); //$NON-NLS-1$
		out.println();
		out.println("public class Ti73Tok2STok"); //$NON-NLS-1$
		out.println("{"); //$NON-NLS-1$
		out.println("    static final int[] tokens = new int[0x100];"); //$NON-NLS-1$
		out.println("    static {");  //$NON-NLS-1$
        Field[] fields = Z80SJavaTokens.class.getFields();  
        // Collects the public field names starting with ST for the lookup below.
        Set stNames = new HashSet();
        for (int i = 0; i < fields.length; i++) {
        	String stName = fields[i].getName();
        	if (stName.startsWith("ST")) {
        		stNames.add(stName);
        	}
        }
        for (int i = 0; i < tokens.size(); i++) {
			String token = (String)tokens.get(i);
			if (token.startsWith("TVAR") || "T2BYTETOK".equals(token)) {
				out.println("        tokens[Ti73Tokens." + token + "] = -1;");  //$NON-NLS-1$ //$NON-NLS-2$
			}
			else if (stNames.contains("S"+token))
				out.println("        tokens[Ti73Tokens." + token + "] = Z80SJavaTokens.S"+token+";");  //$NON-NLS-1$ //$NON-NLS-2$
			else if (token.startsWith("T")) {
				out.println("        tokens[Ti73Tokens." + token + "] = Z80SJavaTokens.STINVALID; // TODO - Add token to string token table");  //$NON-NLS-1$ //$NON-NLS-2$				
			}
			else {
				out.println("        // "+token);
			}
		}
		out.println("    }"); //$NON-NLS-1$
		out.println("}"); //$NON-NLS-1$
		out.close();
	}
	
	/**
	 * Returns the constant names in file order, which createTokSTok uses for the table.
	 */
	private List createTokensFile(File dir) throws FileNotFoundException, IOException {
		List tokens = new ArrayList();

		File file = new File(dir, "Ti73Tokens.java");
		PrintStream out = new PrintStream(new FileOutputStream(file, false));
		
		out.println("package com.ti.eps.calc.ti73;"); //$NON-NLS-1$
		out.println();
		out.println("public class Ti73Tokens"); //$NON-NLS-1$
		out.println("{"); //$NON-NLS-1$

		// TOK73.INC is read from beside this class; if it is absent the stream is null and reading
		// fails.
		InputStream stream = getClass().getResourceAsStream("TOK73.INC"); //$NON-NLS-1$
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line = null;
		String name = null;
		String value = null;
		String comment = null;
		while ((line = reader.readLine()) != null) {
			Matcher matcher = CONST_PATTERN.matcher(line);
			if (matcher.matches()) {
				name = matcher.group(1).toUpperCase();
				if ("CMDOFF3".equals(name)) { //$NON-NLS-1$
					// CMDOFF3 is only written out as a comment
					out.println("    // " + line); //$NON-NLS-1$
				}
				else {
					tokens.add(name);
					value = matcher.group(2).toUpperCase().trim();
					// Converts assembler hex such as 0A5H to 0x0A5; other values are copied as
					// written.
					if (Character.isDigit(value.charAt(0)) && value.endsWith("H")) { //$NON-NLS-1$
						value = "0x" + value.substring(0, value.length()-1); //$NON-NLS-1$
					}
					comment = matcher.group(3) != null ? matcher.group(3).trim() : ""; //$NON-NLS-1$
					out.println();
					if (!"".equals(comment)) //$NON-NLS-1$
						out.println("    /** " + comment + " */");   //$NON-NLS-1$ //$NON-NLS-2$
					out.println("    public static final int " + name  //$NON-NLS-1$
							+ " = " + value + ";"); //$NON-NLS-1$ //$NON-NLS-2$
					out.println();
				}
			}
			else if (";".equals(line)) { //$NON-NLS-1$
				// Ignore this line
			}
			else {
				// Lines not defining a constant are kept as comments in the generated file.
				out.println("    // " + line); //$NON-NLS-1$
			}
		}
		out.println("}"); //$NON-NLS-1$
		out.close();
		return tokens;
	}

    public static void main(String[] args) {
        new ParseAsmTable(args[0]);
    }	
	
}
