/*
 * Stand-in for the Cocos2d-x engine's reflection helper: reads a class's static field by name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxReflectionHelper {

    @SuppressWarnings("unchecked")
    public static <T> T getConstantValue(final Class aClass, final String constantName) {
        try {
            return (T) aClass.getField(constantName).get(null);
        } catch (Exception e) {
            Log.e("Cocos2dxReflection", "can not find " + constantName + " in " + aClass.getName());
            return null;
        }
    }
}
