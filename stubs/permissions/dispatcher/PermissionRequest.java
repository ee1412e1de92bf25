// Stand-in for PermissionsDispatcher's PermissionRequest: called members only.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
