/*
 * Three outcome callbacks for a permission request, each receiving an array of permission names.
 */
package com.peldelia.permissiongrant;

public interface PermissionCallback {
    void accept(String[] permissions);
    void denied(String[] permissions);
    void allDenied(String[] permissions);
}
