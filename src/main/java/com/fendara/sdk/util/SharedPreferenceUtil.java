/*
 * Gives typed reads and writes of single keys in Android SharedPreferences, plus a key check and a
 * full wipe. Each call opens the file afresh through the given Context, so nothing needs setting
 * up first, and callers share state only through that file. Each setter commits one key per call,
 * and each getter falls back to the caller's default.
 */
package com.fendara.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the one private file PREFILENAME.
 */
public class SharedPreferenceUtil
{
  /**
   * Renaming this would point every method at a different file, so values saved under the old name
   * would no longer be found.
   */
  public static final String PREFILENAME = "FendaRaSdkInfo";
  
  /**
   * Returns defValue when the key is absent.
   */
  public static String getPrefString(Context context, String key, String defValue)
  {
    // A null context throws NullPointerException here, as in every method.
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    return preferences.getString(key, defValue);
  }
  
  public static void setPrefString(Context context, String key, String value)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    // commit() writes to disk synchronously on the calling thread. Its success result is
    // discarded.
    preferences.edit().putString(key, value).commit();
  }
  
  public static boolean getPrefBoolean(Context context, String key, boolean defValue)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    // Reading a key that holds a different type throws ClassCastException rather than returning
    // the default.
    return preferences.getBoolean(key, defValue);
  }
  
  public static boolean hasKey(Context context, String key)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    // True for a key of any stored type, so this tells an absent key apart from one stored with
    // the default value.
    return preferences.contains(key);
  }
  
  public static void setPrefBoolean(Context context, String key, boolean value)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    // A put replaces the key's value whatever its type, so after setPrefBoolean a getPrefString on
    // that key throws ClassCastException.
    preferences.edit().putBoolean(key, value).commit();
  }
  
  public static void setPrefInt(Context context, String key, int value)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    preferences.edit().putInt(key, value).commit();
  }
  
  public static int getPrefInt(Context context, String key, int defValue)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    return preferences.getInt(key, defValue);
  }
  
  public static void setPrefFloat(Context context, String key, float value)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    preferences.edit().putFloat(key, value).commit();
  }
  
  public static float getPrefFloat(Context context, String key, float defValue)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    return preferences.getFloat(key, defValue);
  }
  
  public static void setPrefLong(Context context, String key, long value)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    preferences.edit().putLong(key, value).commit();
  }
  
  public static long getPrefLong(Context context, String key, long defValue)
  {
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    // There is no widening: a key written by setPrefInt throws ClassCastException here instead of
    // returning its value as a long.
    return preferences.getLong(key, defValue);
  }
  
  public static void clearPreference(Context context)
  {
    // Removes every key in the file, including the configuration under "FendaraKey" that
    // JFConfigUtil reads.
    SharedPreferences preferences = context.getSharedPreferences(PREFILENAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.clear();
    // clear() only takes effect at commit, so without this line nothing would be removed.
    editor.commit();
  }
}
