package com.ti.eps.scripting.engines.packages;

import com.ti.eps.scripting.engines.python.PythonRunner;
import com.ti.eps.scripting.uiEngine.Thinlet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;

/**
 * Class to control a Script File.
 *
 */
public class ScriptPackageRunner {

	/**
	 * Method to execute the contents of an InputStream.
	 * @param inputStream the InputStream to read
	 * @throws Throwable if there is an error around execution of the InputStream
	 */
	public void execute(InputStream inputStream) throws Throwable {
		// One runner, and so one interpreter, serves the whole archive. Later .py entries see
		// names defined by earlier ones, in archive order.
		PythonRunner pythonRunner = new PythonRunner();

		ZipInputStream zis = new ZipInputStream(inputStream);
		try {
			while (zis != null) {
				ZipEntry nextEntry = zis.getNextEntry();
				if (nextEntry == null) {
					//end of zip
					break;
				}
				// The empty close keeps the ZipInputStream open for the next entry even if a
				// consumer closes the stream it was given.
				FilterInputStream fis = new FilterInputStream(zis) {
					@Override
					public void close() {
					}
				};
				String name = nextEntry.getName();
				// Other entries are skipped. The second test has no dot, so any name ending in
				// "nml" counts.
				if (name.endsWith(".py")) {
					pythonRunner.execute(fis);

				} else if (name.endsWith("nml")) {
					parseUI(name, fis);
				}
			}
		} catch (Throwable t) {
		    throw t;
		} finally {
	        zis.close();
		}
	}

	/**
	 * Method to parse the User Interface information from an InputStream
	 * @param name the name for the InputStream
	 * @param is the InputStream to have the UI data read from
	 * @throws IOException if there is a data IO error
	 */
	private void parseUI(String name, InputStream is) throws IOException {
		// Each UI entry opens its own frame, titled with the entry name.
		Thinlet parser = new Thinlet();
		Object root = parser.parse(is);

		parser.add(root);
		final JFrame frame = new JFrame(name);
		frame.getContentPane().add(parser);
		frame.pack();
		frame.show();
	}
}
