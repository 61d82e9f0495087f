/*
 * Stores and reads single int, long, float, String and boolean values under string keys in a
 * private SharedPreferences file. Each save, remove and clear goes through an editor and commit,
 * so the write finishes before the method returns and a following load sees it. Loads never throw:
 * each returns a fixed fallback when the key is absent or the read fails. The static clear and
 * contains take a Context directly and need no instance.
 */
package com.norvavan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method reads or writes the same preferences file "save".
 */
public class Jack_Save {
	Context context;

	public Jack_Save(Context context) {
		this.context = context;
	}

	/**
	 * commit writes synchronously on the calling thread; its boolean result is ignored.
	 */
	public void saveInt(String key, int value) {
		SharedPreferences user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = user.edit();
		et.putInt(key, value);
		et.commit();
	}

	/**
	 * A missing key gives 10, while a failed read, such as the key holding a value of another
	 * type, gives 0: after saveInt("n", 3) this returns 3, for an unset key 10, and after
	 * saveString("n", "x") 0.
	 */
	public int loadInt(String key) {
		SharedPreferences user;
		int r = 0;
		try {
			user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
			r = user.getInt(key, 10);
		} catch (Exception e) {
			r = 0;
		}
		return r;
	}

	public void saveLong(String key, long value) {
		SharedPreferences user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = user.edit();
		et.putLong(key, value);
		et.commit();
	}

	/**
	 * Both a missing key and a failed read give 0, so a stored 0 cannot be told apart from absence
	 * without contains.
	 */
	public long loadLong(String key) {
		SharedPreferences user;
		long r = 0;
		try {
			user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
			r = user.getLong(key, 0);
		} catch (Exception e) {
			r = 0;
		}
		return r;
	}

	public void saveFloat(String key, float value) {
		SharedPreferences user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = user.edit();
		et.putFloat(key, value);
		et.commit();
	}

	/**
	 * Same fallbacks as loadLong, 0 for a missing key or a failed read.
	 */
	public float loadFloat(String key) {
		SharedPreferences user;
		float r = 0f;
		try {
			user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
			r = user.getFloat(key, 0f);
		} catch (Exception e) {
			r = 0;
		}
		return r;
	}

	public void saveString(String key, String value) {
		SharedPreferences user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = user.edit();
		et.putString(key, value);
		et.commit();
	}

	/**
	 * A missing key gives the empty string; "Loading Fail" survives only when getSharedPreferences
	 * or getString throws.
	 */
	public String loadString(String key) {
		SharedPreferences user;
		String r = "Loading Fail";
		try {
			user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
			r = user.getString(key, "");
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
	 */
	public void saveBoolean(String key, Boolean value) {
		SharedPreferences user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = user.edit();
		et.putBoolean(key, value);
		et.commit();
	}

	/**
	 * Falls back to true both for a missing key and for a failed read.
	 */
	public Boolean loadBoolean(String key) {
		SharedPreferences user;
		Boolean r = true;
		try {
			user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
			r = user.getBoolean(key, true);
		} catch (Exception e) {
			r = true;
		}
		return r;
	}

	/**
	 * After removal each load returns its fallback for that key.
	 */
	public void removeKey(String key){
		SharedPreferences user = context.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = user.edit();
		et.remove(key);
		et.commit();
	}
	
	/**
	 * 清除保存的数据
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 查询某个key是否存在
	 */
	public static boolean contains(Context context, String name) {
		SharedPreferences sp = context
				.getSharedPreferences("save", Context.MODE_PRIVATE);
		return sp.contains(name);
	}
}
