/*
 * Reads this app's own version name from the package manager.
 */
package com.elvitec.tiantianlianzi.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetAppInfo {

    /**
     * The versionName of this app from the package manager.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package should not fail, so the checked exception
            // is rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
