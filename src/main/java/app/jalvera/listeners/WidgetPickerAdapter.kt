/*
 * Lists widget providers for a picker, showing each one's label, app, a cell-size text and a
 * preview image. getView fills a row from the current entries, estimates the cell span, marks rows
 * whose widget must shrink to fit maxWidth by maxHeight, and takes the preview from iconCache or
 * starts a coroutine in scope to load it. loadPreviewDrawable tries the static preview, the
 * generated preview, the preview layout and then the icon, stopping at the first non-null
 * drawable. Remote views go through renderRemoteViews, which one mutex serializes and renderReady
 * can pause. Each row's tag holds its load job, so recycling the row cancels that job.
 */
package app.jalvera.listeners

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable
import androidx.core.graphics.scale
import app.launcher.util.LauncherUtils
import com.pierspad.betterlauncher.R
import databinding.ItemWidgetPickerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.min

@OptIn(ExperimentalCoroutinesApi::class)
class WidgetPickerAdapter(
    private val inflater: LayoutInflater,
    private val appWidgetManager: AppWidgetManager,
    private val scope: CoroutineScope,
    private val iconCache: WidgetViewModel.Cache,
    private val maxWidth: Int?,
    private val maxHeight: Int?,
    private val cellHeight: Int,
    private var entries: List<WidgetPickerEntry>
) : BaseAdapter() {
    private val context = inflater.context
    /**
     * Allows at most two blocking preview or icon loads at once on the IO pool, shared by all rows
     * of this adapter.
     */
    private val dispatcher = Dispatchers.IO.limitedParallelism(2)

    // Rendering of remote views waits while this is false
    val renderReady = MutableStateFlow(true)
    /**
     * Held for the whole of renderRemoteViews, including the wait on renderReady, so while
     * rendering is paused every later render queues behind it.
     */
    private val renderLock = Mutex()

    /**
     * Only swaps the list that getCount, getItem and getView read; rows already on screen keep
     * their content until the adapter is asked for them again.
     */
    fun showEntries(list: List<WidgetPickerEntry>) {
        entries = list
    }

    override fun getCount() = entries.size

    override fun getItem(position: Int) = entries[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder = convertView?.let { ItemWidgetPickerBinding.bind(it) }
            ?: ItemWidgetPickerBinding.bind(inflater.inflate(R.layout.item_widget_picker, parent, false))

        val imageView = holder.preview

        val layout = holder.root
        // A recycled row may still be loading the icon of its previous entry
        (layout.tag as? Job)?.cancel()
        layout.tag = null

        val entry = entries[position]
        val info = entry.info
        val label = entry.label
        val app = entry.app

        holder.label.text = label
        holder.app.text = app

        // Before Android 12 the target cell sizes count as 0, so both spans fall back to
        // estimates.
        val targetWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) info.targetCellWidth else 0
        val targetHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) info.targetCellHeight else 0
        val columnWidth = maxWidth?.takeIf { it > 0 } ?: LauncherUtils.dpToPx(320)
        val estimatedCellWidth = (columnWidth / 4f).coerceAtLeast(1f)
        // With no target width, the span is minWidth over a quarter of the column width, rounded
        // up: a 1000 px column gives 250 px cells, so minWidth 600 becomes 3. The column defaults
        // to 320 dp when maxWidth is null or not positive.
        val cellWidth = if (targetWidth > 0) targetWidth else ceil(info.minWidth / estimatedCellWidth).toInt().coerceAtLeast(1)
        // This local shadows the cellHeight field; minHeight 300 with a cellHeight field of 120
        // gives ceil(2.5) = 3, and never less than 1.
        val cellHeight = if (targetHeight > 0) targetHeight else ceil(info.minHeight.toDouble() / this.cellHeight).toInt().coerceAtLeast(1)
        // The label is exact only when both targets are given; a single target still yields the
        // estimated text.
        val cellsLabel = if (targetWidth > 0 && targetHeight > 0) {
            context.getString(R.string.widget_cells, cellWidth, cellHeight)
        } else {
            context.getString(R.string.widget_cells_estimated, cellWidth, cellHeight)
        }

        val scaledDown = isScaledDown(position)
        layout.alpha = if (scaledDown) 0.65f else 1f
        // Because isScaledDown's threshold is 1 except for one kind of widget, the scaled text
        // appears only for a non-resizable widget accepted by isMiuiGalleryWidget with a factor
        // from 0.85 up to just below 1.
        holder.size.text = when {
            scaledDown -> context.getString(R.string.widget_size_no_room, cellsLabel)
            getScaleFactor(position) < 1f -> context.getString(R.string.widget_size_scaled, cellsLabel)
            else -> cellsLabel
        }

        val cachedIcon = iconCache.cache[entry.key]
        if (cachedIcon != null) {
            // A new drawable from the cached constant state gives each row its own drawable
            // instance.
            imageView.setImageDrawable(cachedIcon.newDrawable(context.resources))
        } else {
            imageView.setImageResource(R.drawable.ic_widget)
            // The placeholder stays if every source fails. The job is kept in the tag, so the next
            // getView for this row view cancels it before it can set a stale preview.
            layout.tag = scope.launch {
                val drawable = loadPreviewDrawable(this@WidgetPickerAdapter, info)
                if (drawable != null) {
                    // Drawables without a constant state are shown but not cached, so they are
                    // loaded again next time.
                    drawable.constantState?.let { iconCache.cache[entry.key] = it }
                    holder.preview.setImageDrawable(drawable)
                }
            }
        }
        return layout
    }

    /**
     * Returns 1 when either bound is null. Otherwise the widget's clamped size plus padding is
     * fitted into maxWidth by maxHeight, capped at 1: bounds of 800 by 400 against a 1000 by 300
     * widget give min(0.8, 1.33) = 0.8. The coerceAtLeast(1) keeps a zero size from causing
     * division by zero.
     */
    fun getScaleFactor(position: Int): Float {
        val allowedWidth = maxWidth ?: return 1f
        val allowedHeight = maxHeight ?: return 1f
        val entry = entries[position]
        val info = entry.info
        val padding = entry.padding
        val width = LauncherUtils.clampResizeValue(info, 1, info.minWidth, info.minResizeWidth) + padding.left + padding.right
        val height = LauncherUtils.clampResizeValue(info, 2, info.minHeight, info.minResizeHeight) + padding.top + padding.bottom

        return min(1f, min(allowedWidth.toFloat() / width.coerceAtLeast(1), allowedHeight.toFloat() / height.coerceAtLeast(1)))
    }

    fun isScaledDown(position: Int): Boolean {
        val info = entries[position].info
        // A non-resizable widget accepted by isMiuiGalleryWidget may shrink to 0.85 before it
        // counts as having no room; any other widget is scaled down at any factor below 1.
        val threshold = if (info.resizeMode == AppWidgetProviderInfo.RESIZE_NONE) {
            if (LauncherUtils.isMiuiGalleryWidget(info.provider)) 0.85f else 1f
        } else {
            1f
        }
        return getScaleFactor(position) < threshold
    }

    companion object {
        fun scaleDrawable(adapter: WidgetPickerAdapter, drawable: Drawable): Drawable {
            // Drawables that are not bitmaps, or have no bitmap, are returned unscaled.
            val bitmapDrawable = drawable as? BitmapDrawable ?: return drawable
            val bitmap = bitmapDrawable.bitmap ?: return drawable
            // Fits the bitmap into a 96 by 64 dp box without enlarging it. If 96 dp is 288 px and
            // 64 dp is 192 px, a 600 by 200 bitmap gets min(0.48, 0.96) = 0.48 and becomes 288 by
            // 96.
            val scale = min(1f, min(
                LauncherUtils.dpToPx(96).toFloat() / bitmap.width,
                LauncherUtils.dpToPx(64).toFloat() / bitmap.height
            ))
            if (scale == 1f) return drawable
            val scaledBitmap = bitmap.scale(
                (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1)
            )
            return scaledBitmap.toDrawable(adapter.context.resources)
        }

        suspend fun loadPreviewDrawable(adapter: WidgetPickerAdapter, info: AppWidgetProviderInfo): Drawable? {
            // Each source returns as soon as it yields a drawable; a zero resource id or a null
            // result moves on to the next source.
            if (info.previewImage != 0) {
                withContext(adapter.dispatcher) {
                    runCatching { info.loadPreviewImage(adapter.context, 0)?.let { scaleDrawable(adapter, it) } }.getOrNull()
                }?.let { return it }
            }

            // The generated preview needs Android 15 and the home screen flag in the provider's
            // generated preview categories.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
                info.generatedPreviewCategories and AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN != 0
            ) {
                withContext(adapter.dispatcher) {
                    runCatching {
                        adapter.appWidgetManager.getWidgetPreview(
                            info.provider,
                            info.profile,
                            AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN
                        )
                    }.getOrNull()
                }?.let { views ->
                    adapter.renderRemoteViews(views)?.let { return it }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && info.previewLayout != 0) {
                // Unlike the other sources, this RemoteViews is built on the calling coroutine's
                // context rather than the limited IO dispatcher.
                val views = RemoteViews(info.provider.packageName, info.previewLayout)
                adapter.renderRemoteViews(views)?.let { return it }
            }

            // A source that throws (a broken provider) counts as null.
            // This last fallback may still be null, which leaves the placeholder icon.
            return withContext(adapter.dispatcher) { runCatching { info.loadIcon(adapter.context, 0) }.getOrNull() }
        }
    }

    suspend fun renderRemoteViews(views: RemoteViews): Drawable? {
        // Remote views are rendered one at a time, spaced by roughly a frame
        return renderLock.withLock {
            delay(16L)
            renderReady.first { it }
            // Any failure in applying, measuring or drawing yields null, so loadPreviewDrawable
            // moves on to its next source.
            runCatching {
                // Applying into a throwaway FrameLayout gives the inflated view a parent for its
                // layout params without attaching it anywhere.
                val view = views.apply(context, FrameLayout(context))
                // AT_MOST lets the view choose its own size up to 240 by 144 dp; that size is then
                // fitted into the same 96 by 64 dp box that scaleDrawable uses.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(LauncherUtils.dpToPx(240), View.MeasureSpec.AT_MOST)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(LauncherUtils.dpToPx(144), View.MeasureSpec.AT_MOST)
                view.measure(widthSpec, heightSpec)
                val width = view.measuredWidth.coerceAtLeast(1)
                val height = view.measuredHeight.coerceAtLeast(1)
                view.layout(0, 0, width, height)
                val scale = min(1f, min(
                    LauncherUtils.dpToPx(96).toFloat() / width,
                    LauncherUtils.dpToPx(64).toFloat() / height
                ))
                val scaledWidth = (width * scale).toInt().coerceAtLeast(1)
                val scaledHeight = (height * scale).toInt().coerceAtLeast(1)
                val bitmap = createBitmap(scaledWidth, scaledHeight)
                val canvas = Canvas(bitmap)
                // The canvas scale draws the full-size layout into the smaller bitmap in a single
                // pass.
                canvas.scale(scale, scale)
                view.draw(canvas)
                bitmap.toDrawable(context.resources)
            }.getOrNull()
        }
    }

}
