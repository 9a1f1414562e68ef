package com.ti.eps.scripting.engines;

import java.util.HashMap;
import java.util.Map;

/**
 * A Factory repository for Scripting Objects.
 * 
 */
public class ScriptingFactory {
	private static ScriptingFactory instance = new ScriptingFactory();

	/**
	 * Maps a language ID to a Class and is written only by register. commands maps a command key
	 * to its ScriptRunner.
	 */
	private static Map runners = new HashMap();
	static Map commands = new HashMap();

	/**
	 * Default private constructor to build the ScriptingFactory object.
	 */
	private ScriptingFactory() {
	}

	/**
	 * Method to register a ScriptRunner for a Class.
	 * @param clzz the Class to run with the ScriptRunner
	 * @param languageID the ID for the ScriptRunner
	 */
	void register(Class clzz, String languageID) {
		runners.put(languageID, clzz);
	}

	/**
	 * Method to install a ScriptRunner with a ScriptingCommand.
	 * @param name the name to run
	 * @param scriptingCommand the ScriptingCommand to be run
	 */
	public static void install(String name, String scriptingCommand,
			ScriptRunner runner) {
		// The key is scriptingCommand and name is ignored. Installing the same command twice
		// replaces the earlier runner.
		commands.put(scriptingCommand, runner);
	}

	/**
	 * Method to execute the ScriptRunner for a Command name.
	 * @param commandName the ScriptRunner to execute
	 * @throws Throwable if there is an error around execution of the ScriptRunner
	 */
	public static boolean execute(String commandName) throws Throwable {
		// Returns false when no runner was installed under commandName. Exceptions from the runner
		// reach the caller.
		ScriptRunner scriptRunner = (ScriptRunner) commands.get(commandName);
		if (scriptRunner != null) {
			scriptRunner.execute();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Method to execute some Command with Objects passed in.
	 * @param command the name to execute the ScriptRunner with
	 * @param args the Objects passed in to the ScriptRunner
	 */
	public static void execute(String command, Object[] args) {
		throw new RuntimeException("not yet implemented");
	}

}
