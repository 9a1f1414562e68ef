package com.ti.eps.calc.ti73;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TokenTableGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The tables generated from the small TOK73.INC and Token.h beside this test compile against the build. */
	@Test
	public void generatedTablesCompile() throws IOException {
		String base = folder.newFolder().getPath();
		new ParseAsmTable(base);
		new ParseConnectHeaders(base);
		new GenerateSTok2Tok(base);
		// The build's classpath lets the generated sources resolve the program's own classes.
		List<String> args = new ArrayList<>(List.of("-nowarn", "-d", folder.newFolder().getPath(),
				"-cp", System.getProperty("java.class.path")));
		for (String name : new String[] { "Ti73Tokens", "Ti73Tok2STok", "NewTi73Tok2STok", "NewTi73STok2Tok" })
			args.add(new File(base, "com/ti/eps/calc/ti73/" + name + ".java").getPath());
		// run returns 0 only when compilation succeeds. The null streams mean System.in, out and
		// err.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}
}
