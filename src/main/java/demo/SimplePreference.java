/*
 * Reads and writes strings in the private SharedPreferences file "95blink". getString returns null
 * for a missing key, and saveString writes with commit, so it blocks until the write completes.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;

public class SimplePreference {
	public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("95blink", Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        return value;
    }
    
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("95blink", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
