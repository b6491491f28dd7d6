/*
 * Looks up a resource id by type and name within the app's own package.
 */
package com.bralavia.game.library.util;

import android.content.Context;

public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
