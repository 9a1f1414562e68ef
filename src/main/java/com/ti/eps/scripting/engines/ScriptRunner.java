package com.ti.eps.scripting.engines;

import java.io.InputStream;

/**
 * Class defining method to execute a Script.
 *
 */
public interface ScriptRunner {
	/**
	 * Method to execute the Script.
	 * @throws Throwable if there is an error around execution of the Script
	 */
	void execute() throws Throwable;
    /**
     * Runs the script read from the given stream, not a preset one.
     */
    void execute(InputStream is) throws Throwable;

}
