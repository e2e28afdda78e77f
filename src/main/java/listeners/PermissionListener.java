package listeners;

/**
 * The pending single-permission request (AppUtils.PermissionRequestListener) whose result
 * PermissionHelper reports under request code 1001.
 */
public interface PermissionListener {
}
