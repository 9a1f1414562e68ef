package gnu.cajo.invoke;

/**
 * Stand-in for cajo's remote invocation interface (cajo is not served by Maven Central; this
 * replacement runs on java.rmi): what a client calls on an item bound by
 * {@link gnu.cajo.utils.ItemServer}.
 */
public interface Invoke extends java.rmi.Remote {
    /** Calls the named public method with args: null for none, an Object[] for several. */
    Object invoke(String method, Object args) throws Exception;
}
