package com.ti.eps.calc.ti73;

import com.ti.eps.calc.z80.Z80STok2STokLabel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Generates NewTi73STok2Tok.java, which maps string tokens back to TI-73 tokens.
 */
public class GenerateSTok2Tok {

	public GenerateSTok2Tok(String base) {
		try {
			File baseDir = new File(base);
			baseDir.mkdirs();
			
			File dir = new File(baseDir, "com" + File.separator + "ti" + File.separator + "eps" + File.separator + "calc" + File.separator + "ti73" + File.separator);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			dir.mkdirs();
			doit(dir);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public void doit(File directory) throws IOException {
		// Write to a file
		File file = new File(directory, "NewTi73STok2Tok.java");
		PrintStream out = new PrintStream(new FileOutputStream(file, false));

		// Indexed by string token; each entry holds the token that maps to it, zero where none
		// does.
		int[] stokens = new int[0x0459];
		for (int i = 0; i < Ti73Tok2STok.tokens.length; i++) {
			int token = Ti73Tok2STok.tokens[i];
			if (token >= 0)
				stokens[token] = i;
			else {
				// negative entries index the two byte token tables
				token = -token;
				for (int j = 0; j < Ti73Tok2STok.secondByte[token].length; j++) {
					stokens[Ti73Tok2STok.secondByte[token][j]] = i << 8 | j;
				}
			}
		}

		out.println("/* Automatically parsed from a TI Connect header file called"); //$NON-NLS-1$
		out.println(" * Token.h by GenerateSTok2Tok.java"); //$NON-NLS-1$
		out.println(" */");//$NON-NLS-1$
		out.println();
		out.println("package com.ti.eps.calc.ti73;"); //$NON-NLS-1$
		out.println();
		out.println("import com.ti.eps.calc.z80.Z80SJavaTokens;"); //$NON-NLS-1$
		out.println();
		out.println("public class NewTi73STok2Tok"); //$NON-NLS-1$
		out.println("{"); //$NON-NLS-1$
		out.println("    static int[] stokens = new int[Z80SJavaTokens.MAX_STOKEN];"); //$NON-NLS-1$
		out.println("    static {");  //$NON-NLS-1$
		// Assumes Z80STok2STokLabel.stokens has at least 0x0459 entries.
		for (int i = 0; i < stokens.length; i++) {
			// Pad the hex value to four digits
			String token = Integer.toHexString(stokens[i]);
			// Falls through on purpose, so each case adds zeros until four digits, e.g. "a"
			// becomes "0x000a"; longer values get no 0x prefix.
			switch (token.length()) {
			case 1:
				token = "0" + token; //$NON-NLS-1$
			case 2:
				token = "0" + token; //$NON-NLS-1$
			case 3:
				token = "0" + token; //$NON-NLS-1$
			case 4:
				token = "0x" + token;  //$NON-NLS-1$
			}
			String stoken = Z80STok2STokLabel.stokens[i];
			StringBuffer buffer = new StringBuffer();
			// Pads labels to fifteen characters so the values line up.
			for (int j = 0; j < Math.max(0, 15 - stoken.length()); j++) {
				buffer.append(' ');
			}

			out.println("        stokens[Z80SJavaTokens." + stoken + "] = " + buffer + token + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		out.println("    }"); //$NON-NLS-1$
		out.println("}"); //$NON-NLS-1$
	}

	public static void main(String[] args) {
		new GenerateSTok2Tok(args[0]);
	}

}
