/*
 * Finds a resource id by name and type in the app's own package; getIdentifier returns 0 for an
 * unknown name.
 */
package com.cmcm.game.center.util;

import android.content.Context;

public final class ResourceUtil {
    public static int getResourceId(final Context context,
            final String resourceName, final String resourceType) {
        return context.getResources().getIdentifier(resourceName, resourceType,
                context.getPackageName());
    }
}
