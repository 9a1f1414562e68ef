/*
 * Publishes a Python script runner and two navigator objects for remote calls through the cajo
 * library, and holds a small client that asks the published runner to run a script file. export
 * starts a codebase server, sets the local object address and port, then binds each object under a
 * fixed name. main looks the runner up by that same address, port and name, so export must already
 * be running in a live process.
 */
package com.ti.eps.scripting;

import com.ti.eps.scripting.engines.python.PythonRunner;
import com.ti.eps.scripting.navigator.Navigator;
import com.ti.eps.scripting.navigator.quickPoll.QuickPoll;

import gnu.cajo.invoke.NoSecurityManager;
import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.CodebaseServer;
import gnu.cajo.utils.ItemServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class External {
	private static final Logger log = Logger.getLogger("External");
	
	/**
	 * Any failure is only logged, and objects bound before the failure stay bound.
	 */
	public static void export() {
		
		try {
			int codebasePort = 0;
			new CodebaseServer(null, codebasePort);
			int objectPort = 1198;
			Remote.config("127.0.0.1", objectPort, null,0);
			ItemServer.bind(new PythonRunner(), "PythonRunner");
			ItemServer.bind(new Navigator(), "Navigator");
			ItemServer.bind(new QuickPoll(), "QuickPoll");
		} catch (UnknownHostException e) {
			log.log(Level.WARNING, "Error exporting API", e);
		} catch (RemoteException e) {
			log.log(Level.WARNING, "Error exporting API", e);
		} catch (IOException e) {
			log.log(Level.WARNING, "Error exporting API", e);
		}
	}

	public static void main(String[] args) {
		try {
			// RMI loads classes from a remote codebase only when this property allows it and a
			// security manager is installed.
			System.setProperty("java.rmi.server.useCodebaseOnly", "false");
			System.setSecurityManager(new NoSecurityManager());
			Object remoteRunner = Remote
			.getItem("//127.0.0.1:1198/PythonRunner");
			// The method is called by name, and the File is sent across, so its path is resolved
			// by the exporting process.
			Remote.invoke(remoteRunner, "executeFile", new File("C:\\Dev\\Projects\\bork2\\host\\src\\scripts\\Triangles.py"));
		} catch (RemoteException e) {
        	e.printStackTrace();
        } catch (MalformedURLException e) {
        	e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NotBoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
        } catch (InstantiationException e) {
        	e.printStackTrace();
        } catch (IllegalAccessException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
		}
	}
}
