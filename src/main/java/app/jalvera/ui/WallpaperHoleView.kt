/*
 * Draws a black wash over the wallpaper with an alpha that follows opacity. While showCorners is
 * set, it also clears two circles at the bottom corners and draws an icon in each. updateHole
 * writes the circles into the shared holes array, and onDraw and onTouchEvent both read it. Until
 * updateHole runs, the holes are empty rects, so nothing is cleared or hit. Setting either
 * property redraws the view.
 */
package app.jalvera.ui

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.jalvera.listeners.IconSupplier
import app.jalvera.listeners.WallpaperHolePreDrawListener
import app.launcher.util.LauncherUtils

/**
 * Home's backdrop: darkens the wallpaper by the home opacity. Without a shortcut row
 * (showCorners), it leaves round holes in the bottom corners with the phone and the camera,
 * which a tap opens.
 */
class WallpaperHoleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val phone = IconSupplier(context, 0).invoke() as Drawable?
    private val camera = IconSupplier(context, 1).invoke() as Drawable?
    private val holes = arrayOf(RectF(), RectF())

    var opacity = 0f
        set(value) {
            field = value
            invalidate()
        }
    var showCorners = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Clearing the holes needs a layer of the view's own.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        viewTreeObserver.addOnPreDrawListener(WallpaperHolePreDrawListener(this))
    }

    /** Places the holes for the current size; true when they moved. */
    fun updateHole(): Boolean {
        val density = resources.displayMetrics.density
        val size = DEFAULT_SIZE * density
        val margin = 24 * density
        // With density 2 the hole is 112 px and the margin 48 px, so in a 1080×1920 view the left
        // hole is (48, 1760, 160, 1872) and the right one is (920, 1760, 1032, 1872).
        val left = RectF(margin, height - margin - size, margin + size, height - margin)
        val right = RectF(width - margin - size, height - margin - size, width - margin, height - margin)
        if (left == holes[0] && right == holes[1]) return false
        holes[0].set(left)
        holes[1].set(right)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // Opacity is clamped to 0..1 before scaling, so 0.5 gives alpha 127 and 1.5 gives 255.
        canvas.drawColor(Color.argb((opacity.coerceIn(0f, 1f) * 255).toInt(), 0, 0, 0))
        if (!showCorners) return
        holes.forEachIndexed { index, hole ->
            canvas.drawOval(hole, clearPaint)
            // A quarter-width inset on each side gives the icon half the hole's diameter, so a 112
            // px hole holds a 56 px icon.
            val inset = (hole.width() / 4).toInt()
            (if (index == 0) phone else camera)?.apply {
                setBounds(hole.left.toInt() + inset, hole.top.toInt() + inset, hole.right.toInt() - inset, hole.bottom.toInt() - inset)
                draw(canvas)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!showCorners) return false
        val hit = holes.indexOfFirst { it.contains(event.x, event.y) }
        // A touch outside both holes is left unconsumed. Returning true for a touch inside keeps
        // the gesture coming here until its UP, which is hit-tested again, so lifting outside the
        // hole opens nothing.
        if (hit < 0) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Hole 0, the left one, dials, and hole 1 opens a still-image camera.
            val intent = if (hit == 0) Intent(Intent.ACTION_DIAL) else Intent("android.media.action.STILL_IMAGE_CAMERA")
            LauncherUtils.startFirstActivity(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return true
    }

    companion object {
        /** Hole diameter in dp. */
        const val DEFAULT_SIZE = 56
    }
}
