package y2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The photo widgets' configurations, by app widget id, in their own preferences file.
 */
public final class PhotoWidgetStorage {
    private PhotoWidgetStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("photo_widgets", Context.MODE_PRIVATE);
    }

    /** Null for a widget that has not been saved yet. */
    public static WidgetConfig load(Context context, int appWidgetId) {
        SharedPreferences prefs = prefs(context);
        String source = prefs.getString("source_" + appWidgetId, null);
        if (source == null) {
            return null;
        }
        return new WidgetConfig(source, prefs.getString("name_" + appWidgetId, ""), prefs.getInt("mode_" + appWidgetId, 0),
                prefs.getInt("morning_" + appWidgetId, 360), prefs.getInt("evening_" + appWidgetId, 1080), prefs.getBoolean("crop_" + appWidgetId, false));
    }

    public static void save(Context context, int appWidgetId, WidgetConfig config) {
        prefs(context).edit()
                .putString("source_" + appWidgetId, config.source)
                .putString("name_" + appWidgetId, config.displayName)
                .putInt("mode_" + appWidgetId, config.mode)
                .putInt("morning_" + appWidgetId, config.morningStart)
                .putInt("evening_" + appWidgetId, config.eveningStart)
                .putBoolean("crop_" + appWidgetId, config.crop)
                .apply();
    }

    public static void delete(Context context, int appWidgetId) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : new String[]{"source_", "name_", "mode_", "morning_", "evening_", "crop_"}) {
            editor.remove(key + appWidgetId);
        }
        editor.apply();
    }
}
