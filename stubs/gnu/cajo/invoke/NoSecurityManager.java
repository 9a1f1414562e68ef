package gnu.cajo.invoke;

import java.security.Permission;

/**
 * Stand-in for cajo's gnu.cajo.invoke.NoSecurityManager (cajo is not served by Maven Central): a
 * security manager that permits everything, so that classes fetched from a codebase may run.
 */
@SuppressWarnings("removal")
public class NoSecurityManager extends SecurityManager {
    public void checkPermission(Permission perm) {
    }

    public void checkPermission(Permission perm, Object context) {
    }
}
