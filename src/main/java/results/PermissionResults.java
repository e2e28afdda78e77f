package results;

import java.util.List;

import model.PermissionInfo;

/**
 * The results of the current multi-permission request, sorted by outcome.
 */
public class PermissionResults {
    public List<PermissionInfo> granted;
    public List<PermissionInfo> denied;
    public List<PermissionInfo> neverAsked;
}
