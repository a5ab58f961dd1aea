/*
 * Reads and writes single values in the private "sleep_on_prf" SharedPreferences file, choosing
 * the typed accessor from the runtime class of the value or default. Only String, Integer,
 * Boolean, Float and Long are handled. On a read the default's type decides which getter runs, so
 * it must match the type that was stored.
 */
package com.garsatix.on.blue.control;

import android.content.Context;
import android.content.SharedPreferences;

public class BlePrf {
    private static final String FILE_NAME="sleep_on_prf";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void setParam(Context context, String key, Object object) {
        // A null value or null context returns without writing, so passing null cannot clear a
        // key.
        if(object==null||context==null){
            return;
        }
        if(object.getClass()==null){
            return;
        }
        // The simple class name is compared, so a Double or any other class matches no branch and
        // nothing is put, though commit still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        editor.commit();
    }


    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // A null default gives null, since no type can be inferred from it.
        if(context==null||defaultObject==null){
            return defaultObject;
        }
        if(defaultObject.getClass()==null){
            return defaultObject;
        }
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            // If the key holds a value of another type, the typed SharedPreferences getter throws
            // ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return defaultObject;
    }

}
