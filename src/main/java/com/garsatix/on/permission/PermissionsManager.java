/*
 * Requests runtime permissions on behalf of PermissionsResultAction objects and routes the answers
 * back to them. A request first settles what it can at once: permissions the manifest does not
 * declare are reported as NOT_FOUND, those already held as GRANTED, and only the rest are asked
 * for, with the action kept in mPendingActions. notifyPermissionsChange then feeds each pending
 * action the returned results until one of them finishes it, and removes every action that has
 * finished.
 */
package com.garsatix.on.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and calls each PermissionsResultAction when its permissions are
 * settled. Activities hand their onRequestPermissionsResult to notifyPermissionsChange.
 */
public class PermissionsManager {

    /**
     * Every request uses this code, and notifyPermissionsChange receives no code to compare with
     * it.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) instance = new PermissionsManager();
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        // A null activity or action is ignored without a call; an empty permission list counts as
        // fully granted.
        if (activity == null || action == null) return;
        if (permissions == null || permissions.length == 0) {
            action.onGranted();
            return;
        }
        action.registerPermissions(permissions);
        List<String> declared = getManifestPermissions(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                // Stops as soon as the action has finished, for example when this permission was
                // the last one it was waiting for.
                if (action.onResult(permission, Permissions.NOT_FOUND)) return;
            } else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                if (action.onResult(permission, Permissions.GRANTED)) return;
            } else if (!missing.contains(permission)) {
                missing.add(permission);
            }
        }
        // Everything was settled without a prompt, so nothing is left pending.
        if (missing.isEmpty()) return;
        mPendingActions.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) return;
        // Uses the shorter length so that arrays of different sizes cannot overrun.
        int size = Math.min(permissions.length, results.length);
        // Iterates over a copy because finished actions are removed from mPendingActions inside
        // the loop.
        for (PermissionsResultAction action : new ArrayList<>(mPendingActions)) {
            for (int i = 0; i < size; i++) {
                Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
                if (action.onResult(permissions[i], result)) {
                    mPendingActions.remove(action);
                    break;
                }
            }
        }
    }

    private static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) return Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup fails the list is empty, so every permission is then reported as
        // NOT_FOUND.
        return new ArrayList<>();
    }
}
