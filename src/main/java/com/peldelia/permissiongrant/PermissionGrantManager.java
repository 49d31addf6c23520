/*
 * Asks the activity for runtime permissions, then sorts the answer fed back through
 * onRequestPermissionsResult. A permission counts as refused when its grant result is anything
 * other than PERMISSION_GRANTED. The callback gets accept with every requested permission when
 * none is refused, allDenied with all of them when every one is refused, and otherwise denied with
 * only the refused ones. setPermissionCallback must be called before the answer arrives.
 */
package com.peldelia.permissiongrant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the activity for runtime permissions and splits the answer into PermissionCallback's cases.
 */
public class PermissionGrantManager {
    private final Activity activity;
    private PermissionCallback permissionCallback;

    public PermissionGrantManager(Activity activity) {
        this.activity = activity;
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * The answer comes back later through the activity's onRequestPermissionsResult.
     */
    public void requestPermissions(int requestCode, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<String>();
        // grantResults is indexed with the same i as permissions, so it needs at least as many
        // entries.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty request leaves the denied list empty, so it is reported through accept with an
        // empty array.
        if (denied.isEmpty()) {
            permissionCallback.accept(permissions);
        } else if (denied.size() == permissions.length) {
            permissionCallback.allDenied(permissions);
        } else {
            permissionCallback.denied(denied.toArray(new String[0]));
        }
    }
}
