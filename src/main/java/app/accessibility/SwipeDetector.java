/*
 * Follows one touch gesture to decide whether it is a swipe in a fixed direction. Before the swipe
 * starts, onMove needs the forward distance to reach a threshold within 1500 ms of downTime, with
 * sideways movement no more than 0.8 times it. After it starts, the swipe is cancelled if forward
 * drops below half the threshold or drift goes above 1.2 times forward. For direction 2,
 * getRemainingDelay reports how much of 300 ms is left since the last large step.
 */
package app.accessibility;

public final class SwipeDetector {
    public float startX;
    public float startY;
    public long downTime;
    public float lastX;
    public float lastY;
    public long lastTime;
    public boolean hasStarted;
    public boolean cancelled;
    public boolean completed;
    public float maxDistance;
    /**
     * 0 measures forward as +dx, 1 as -dx and any other value as -dy; 2 also uses a 32-pixel
     * threshold instead of 24 and is the only direction with a delay.
     */
    public final int direction;

    public SwipeDetector(int direction) {
        this.direction = direction;
    }

    public final Long getRemainingDelay(long now) {
        if (this.direction == 2 && this.hasStarted && !this.cancelled && !this.completed) {
            // Example: lastTime 1000 and now 1150 give 300 - 150 = 150 ms left; now 1400 would
            // give -100, which is raised to 0.
            long remaining = 300L - (now - this.lastTime);
            if (remaining < 0) {
                remaining = 0;
            }
            return Long.valueOf(remaining);
        }
        // null when the direction is not 2, or the swipe has not started, was cancelled or has
        // completed.
        return null;
    }

    public final void onMove(float x, float y, long time) {
        if (!this.cancelled) {
            if (this.completed) {
                return;
            }
            float dx = x - this.startX;
            float dy = y - this.startY;
            // Keeps the largest single-axis offset from the start point, updated on every move,
            // even before the swipe starts.
            this.maxDistance = Math.max(this.maxDistance, Math.max(Math.abs(dx), Math.abs(dy)));
            int direction = this.direction;
            float forward = direction != 0 ? direction != 1 ? -dy : -dx : dx;
            float threshold = direction == 2 ? 32.0f : 24.0f;
            if (!this.hasStarted) {
                float sideways = direction == 2 ? Math.abs(dx) : Math.abs(dy);
                // Example for direction 0: dx 30 and dy 20 at 200 ms start the swipe, since 30 ≥
                // 24 and 20 ≤ 24; dy 25 would fail, nothing is recorded, and later moves try
                // again.
                if (time - this.downTime <= 1500 && forward >= threshold && sideways <= 0.8f * forward) {
                    this.hasStarted = true;
                    this.lastX = x;
                    this.lastY = y;
                    this.lastTime = time;
                    return;
                }
                return;
            }
            float drift = direction == 2 ? Math.abs(dx) : Math.abs(dy);
            // After the start the rule is looser: forward only has to stay at or above half the
            // threshold (12 or 16), and drift may reach 1.2 times forward. cancelled is never
            // cleared here, so every later move is ignored.
            if (forward < threshold / 2 || drift > forward * 1.2f) {
                this.cancelled = true;
                return;
            }
            if (direction == 2) {
                float stepX = x - this.lastX;
                float stepY = y - this.lastY;
                // lastTime moves forward only after a step of more than 24 pixels from the last
                // recorded point, so small jitter does not restart the 300 ms delay.
                if (Math.max(Math.abs(stepX), Math.abs(stepY)) > 24.0f) {
                    this.lastX = x;
                    this.lastY = y;
                    this.lastTime = time;
                }
            }
        }
    }
}
