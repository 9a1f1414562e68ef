package gnu.cajo.utils;

import gnu.cajo.invoke.Remote;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Stand-in for cajo's gnu.cajo.utils.ItemServer (cajo is not served by Maven Central; this
 * replacement runs on java.rmi): binds items by name in an RMI registry on the port
 * {@link Remote#config} set, where Remote.getItem("//host:port/name") finds them.
 */
public final class ItemServer {
    private static Registry registry;

    private ItemServer() {
    }

    public static synchronized Remote bind(Object item, String name) throws RemoteException {
        if (registry == null) {
            registry = LocateRegistry.createRegistry(Remote.getDefaultServerPort(), null, Remote.SERVER_SOCKETS);
        }
        Remote r = item instanceof Remote ? (Remote) item : new Remote(item);
        registry.rebind(name, r);
        return r;
    }
}
