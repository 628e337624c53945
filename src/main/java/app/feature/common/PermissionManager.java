package app.feature.common;

/**
 * Process-wide permission manager of the group screens. MixedListAdapter creates the single
 * instance on first use (double-checked under the class lock) and keeps it in instance.
 */
public class PermissionManager {
    public static volatile PermissionManager instance;

    public PermissionManager() {
    }
}
