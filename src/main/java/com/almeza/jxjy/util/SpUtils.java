/*
 * Reads and writes values in the private SharedPreferences file named download, choosing the put
 * method by the value's runtime type.
 */
package com.almeza.jxjy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

	    /**
	     * 存储
	     * @param context
	     * @param key
	     * @param object
	     */
	    public static void put(Context context, String key, Object object) {
	        SharedPreferences sp = context.getSharedPreferences("download", context.MODE_PRIVATE);
	        // Each branch opens its own editor and saves with apply(), which writes
	        // asynchronously. A null object matches no instanceof test and reaches the final
	        // putString branch.
	        if (object instanceof String) {
	            sp.edit().putString(key, (String) object).apply();
	        } else if (object instanceof Boolean) {
	            sp.edit().putBoolean(key, (Boolean) object).apply();
	        } else if (object instanceof Integer) {
	            sp.edit().putInt(key, (Integer) object).apply();
	        }else {
	            sp.edit().putString(key, (String) object).apply();
	        }
	    }

	    /**
	     * 获取保存数据
	     * @param context
	     * @param key
	     * @return
	     */
	    public static boolean getBoolean(Context context, String key) {
	        SharedPreferences sp = context.getSharedPreferences("download", context.MODE_PRIVATE);
	        // A missing key reads as false.
	        return sp.getBoolean(key, false);
	    }
    
}
