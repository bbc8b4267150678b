/*
 * Looks up Android resource ids by name for the "id" type. The Resources and package name come
 * from the first Context passed in, are cached in static fields, and are reused on every later
 * call.
 */
package org.cocos2dx.javascript.appTools;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源工具类
 */
public class UtilAD {

    private static String mPackageName;
    private static Resources mResources;

    public static int getIdentifier(Context context,String id) {
      return getIdentifier(context, id, "id");
    }

    private static int getIdentifier(Context context,String id, String typeName) {
        // Only the first context fills the cache; later contexts are ignored.
        if (mResources == null) {
            mResources = context.getResources();
        }
        return mResources.getIdentifier(id, typeName, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (mPackageName == null) {
            mPackageName = context.getPackageName();
        }
        return mPackageName;
    }

}
