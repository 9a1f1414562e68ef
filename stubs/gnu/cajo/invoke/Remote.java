package gnu.cajo.invoke;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in for cajo's gnu.cajo.invoke.Remote (cajo is not served by Maven Central; this
 * replacement runs on java.rmi): wraps an object so that its public methods can be called by
 * name from another JVM.
 */
public final class Remote extends UnicastRemoteObject implements Invoke {
    private static final long serialVersionUID = 1L;

    /** The port items are exported and their registry listens on; 1198 is cajo's usual one. */
    private static int serverPort = 1198;

    /** The interface items and their registry listen on; null for every interface. */
    private static InetAddress serverAddress;

    /** Opens the server sockets of exported items and their registry on {@link #serverAddress}. */
    public static final RMIServerSocketFactory SERVER_SOCKETS = port -> new ServerSocket(port, 0, serverAddress);

    private final Object item;

    public Remote(Object item) throws RemoteException {
        super(serverPort, null, SERVER_SOCKETS);
        this.item = item;
    }

    /**
     * Sets the interface (serverHost; null for every one) and port that exported items listen on,
     * and the host name their references carry (clientHost, or else serverHost; null for both keeps
     * RMI's default). clientPort, cajo's port seen through a firewall, is not used here.
     */
    public static void config(String serverHost, int serverPort, String clientHost, int clientPort)
        throws UnknownHostException {
        String host = clientHost != null ? clientHost : serverHost;
        if (host != null) {
            System.setProperty("java.rmi.server.hostname", InetAddress.getByName(host).getHostAddress());
        }
        Remote.serverPort = serverPort;
        serverAddress = serverHost != null ? InetAddress.getByName(serverHost) : null;
    }

    public static int getDefaultServerPort() {
        return serverPort;
    }

    /** Looks up an item bound by ItemServer, by its URL "//host:port/name". */
    public static Object getItem(String url)
        throws RemoteException, NotBoundException, MalformedURLException {
        return Naming.lookup(url);
    }

    /**
     * Calls the named public method of item, remote or local, with args: null for none, an
     * Object[] for several, else the one argument.
     */
    public static Object invoke(Object item, String method, Object args) throws Exception {
        if (item instanceof Invoke) {
            return ((Invoke) item).invoke(method, args);
        }
        Object[] a = args == null ? new Object[0] : args instanceof Object[] ? (Object[]) args : new Object[] { args };
        for (Method m : item.getClass().getMethods()) {
            if (m.getName().equals(method) && accepts(m.getParameterTypes(), a)) {
                try {
                    return m.invoke(item, a);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Exception) {
                        throw (Exception) e.getCause();
                    }
                    throw (Error) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(item.getClass().getName() + "." + method);
    }

    public Object invoke(String method, Object args) throws Exception {
        return invoke(item, method, args);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive()
                ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
