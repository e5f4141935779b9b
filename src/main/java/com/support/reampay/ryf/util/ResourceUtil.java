/*
 * Looks up resources by name at runtime with getIdentifier in the given context's package, so
 * callers can pass names like "check_sign_error" instead of R constants.
 */
package com.support.reampay.ryf.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Utility methods for resources like strings.
 */
public final class ResourceUtil {

    /**
     * Get a string resource.
     */
    public static String getStringResource(Context activity, String resourceName) {

        Resources resources = activity.getResources();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int stringResourceId = resources.getIdentifier(
                resourceName, "string", activity.getPackageName());
        return resources.getString(stringResourceId);
    }

    public static int getResourceId(Context activity, String resourceName) {

        // Returns 0 when no id resource has this name.
        return activity.getResources().getIdentifier(
                resourceName, "id", activity.getPackageName());
    }
}
