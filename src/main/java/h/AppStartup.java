package h;

/**
 * Process-wide set-up that a screen started on its own (the photo widget's configuration) runs
 * before it applies the stored theme and locale. This app keeps no such state beyond what
 * ActivityHelper applies, so there is nothing to do.
 */
public final class AppStartup {
    private AppStartup() {
    }

    public static void init() {
    }
}
