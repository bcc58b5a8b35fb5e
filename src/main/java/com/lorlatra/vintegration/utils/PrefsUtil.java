/*
 * Reads and writes values in one private SharedPreferences file, SysSharedPreferences, which every
 * method opens by the same name. Writes go through commit, so each one is written to storage
 * before the call returns.
 */
package com.lorlatra.vintegration.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsUtil {

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences("SysSharedPreferences", Context.MODE_PRIVATE);
        Object value = def;
        if (sp != null) {
            value = sp.getString(key, def);
        }
        return StringUtils.valueOrDefault(value, def);
    }


    public static void putValue(Context context, String key, Object value) {
        putValue(context, key, value, null);
    }

    /**
     * When value is null defObj is written instead; if both are null, or key is blank, nothing
     * changes.
     */
    public static void putValue(Context context, String key, Object value, Object defObj) {
        if (ValidateUtil.isEmpty(key)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("SysSharedPreferences", Context.MODE_PRIVATE);
        if (sp != null) {
            Object result = (value == null) ? defObj : value;
            if (result != null) {
                SharedPreferences.Editor editor = sp.edit();
                // Only the five types below are stored: for example 5 goes through putInt and 5L
                // through putLong, while a Double matches no branch and commit saves nothing new.
                if (result instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) result);
                } else if (result instanceof Float) {
                    editor.putFloat(key, (Float) result);
                } else if (result instanceof Integer) {
                    editor.putInt(key, (Integer) result);
                } else if (result instanceof Long) {
                    editor.putLong(key, (Long) result);
                } else if (result instanceof String) {
                    editor.putString(key, result.toString());
                }
                editor.commit();
            }
        }
    }

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("SysSharedPreferences", Context.MODE_PRIVATE);
        // Starts as false, which is the result when no preferences object is returned.
        Boolean result = false;
        if (sp != null) {
            result = sp.getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * 移除指定的key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("SysSharedPreferences", Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().remove(key).commit();
        }
    }

    /**
     * 移除所有以指定key为开头的所有数据
     */
    public static void removeByPrefix(Context context, String key) {
        // Removes every key that starts with the given prefix, e.g. prefix user_ drops user_name
        // and user_id, and an empty prefix matches every key. Removals collect in one editor and
        // are applied by a single commit.
        SharedPreferences sp = context.getSharedPreferences("SysSharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> keySet = sp.getAll().keySet();
        for (String str : keySet) {
            if (str.startsWith(key)) {
                editor.remove(str);
            }
        }
        editor.commit();
        keySet.clear();
    }

}
