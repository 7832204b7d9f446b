package touch;

/**
 * Whether the current touch on a home view has turned into a long press.
 */
public final class PressTracker {
    public boolean longPressed;

    public void reset() {
        this.longPressed = false;
    }
}
