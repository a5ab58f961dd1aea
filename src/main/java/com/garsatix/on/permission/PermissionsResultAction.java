package com.garsatix.on.permission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once a set of permissions is settled: onGranted when every one is granted, or
 * onDenied with the first one refused. Exactly one of them is called, once.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * Records the result for one permission. A permission the manifest does not declare
     * (NOT_FOUND) is not asked for and does not hold the action back. Returns true when the
     * action has finished.
     */
    synchronized boolean onResult(String permission, Permissions result) {
        if (!mPermissions.remove(permission)) return false;
        if (result == Permissions.DENIED) {
            mPermissions.clear();
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
