package s1;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import app.backup.PrefsStore;

/**
 * What a screen started from outside the launcher applies first: the app's stored theme and
 * language, as the settings set them.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void applyTheme(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(new PrefsStore(activity).getAppTheme());
    }

    public static void applyLocale(Activity activity) {
        String language = new PrefsStore(activity).getAppLanguage();
        AppCompatDelegate.setApplicationLocales(language.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(language));
    }

    /** Whether the id names a widget that the app widget service has bound. */
    public static boolean isWidgetBound(Context context, int appWidgetId) {
        return appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId) != null;
    }
}
