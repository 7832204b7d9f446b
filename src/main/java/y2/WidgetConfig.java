package y2;

/**
 * One photo widget's configuration. mode 0 shows the one picture source names; 1 and 2 pick from
 * the folder source names, once a day or at morningStart and eveningStart (minutes since
 * midnight). crop fills the widget, else the picture fits in it.
 */
public final class WidgetConfig {
    public final String source;
    public final String displayName;
    public final int mode;
    public final int morningStart;
    public final int eveningStart;
    public final boolean crop;

    public WidgetConfig(String source, String displayName, int mode, int morningStart, int eveningStart, boolean crop) {
        this.source = source;
        this.displayName = displayName;
        this.mode = mode;
        this.morningStart = morningStart;
        this.eveningStart = eveningStart;
        this.crop = crop;
    }
}
