/*
 * Turns a settings group whose first child is a title TextView into a collapsible section. The
 * title and a new toggle button form a header row, and every later child moves into a vertical
 * content container below it. The collapsed flag is stored per section in the settings_sections
 * preferences, keyed by the title's tag, and read back on construction. updateState applies
 * collapsed and disabled together, and a disabled section is always shown expanded with a dimmed,
 * inactive button.
 */
package app.jalvera.listeners

import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.launcher.util.LauncherUtils
import com.pierspad.betterlauncher.R

class SettingsSection(context: Context, layout: LinearLayout) {
    @JvmField
    val title: TextView
    @JvmField
    val content: LinearLayout
    val prefs: SharedPreferences
    val key: String
    val toggleButton: AppCompatImageButton
    var collapsed: Boolean
    var disabled: Boolean = false

    init {
        title = layout.getChildAt(0) as TextView
        content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        prefs = context.getSharedPreferences("settings_sections", 0)
        // Sections whose titles have the same tag share one stored collapsed flag.
        key = title.tag.toString()
        collapsed = prefs.getBoolean(key, false)
        toggleButton = AppCompatImageButton(context, null as android.util.AttributeSet?)

        // Every child after the title moves into the collapsible content container
        val remaining = layout.children.toList()
        // The children are copied before removeAllViews so they can be re-added, and drop(1) skips
        // the title at index 0.
        val contentViews = remaining.drop(1)
        val originalTitleParams = title.layoutParams as LinearLayout.LayoutParams

        val tempTransition = layout.layoutTransition
        // The transition is detached while views move so the rebuild does not animate, then
        // restored once the new hierarchy is in place.
        layout.layoutTransition = null
        layout.removeAllViews()

        val headerRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        // Width 0 with weight 1 lets the title fill the row beside the button, and -2 is
        // WRAP_CONTENT; the title keeps its horizontal margins while its vertical margins move to
        // the header row.
        val titleParams = LinearLayout.LayoutParams(0, -2, 1.0f).apply {
            marginStart = originalTitleParams.marginStart
            marginEnd = originalTitleParams.marginEnd
        }
        title.layoutParams = titleParams
        ViewCompat.setAccessibilityHeading(title, true)
        headerRow.addView(title)

        // 48dp in pixels, for example 144 px at density 3.0.
        val buttonSize = (48 * context.resources.displayMetrics.density).toInt()
        val tv = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)
        toggleButton.setBackgroundResource(tv.resourceId)
        toggleButton.setColorFilter(LauncherUtils.getThemeAttrData(context, R.attr.primaryColor))
        toggleButton.setOnClickListener {
            collapsed = !collapsed
            // The current disabled flag is passed back in, so toggling never changes whether the
            // section is enabled.
            prefs.edit().putBoolean(key, collapsed).apply()
            updateState(disabled)
        }
        headerRow.addView(toggleButton, LinearLayout.LayoutParams(buttonSize, buttonSize))

        val headerParams = LinearLayout.LayoutParams(-1, -2).apply {
            topMargin = originalTitleParams.topMargin
            bottomMargin = originalTitleParams.bottomMargin
        }
        layout.addView(headerRow, headerParams)

        for (view in contentViews) {
            content.addView(view)
        }
        layout.addView(content, LinearLayout.LayoutParams(-1, -2))
        layout.layoutTransition = tempTransition

        updateState(false)
    }

    fun updateState(disabled: Boolean) {
        this.disabled = disabled
        // Only the displayed state is forced open when disabled, and the stored field stays
        // unchanged, so re-enabling restores the saved collapse.
        val collapsed = this.collapsed && !disabled
        // 8 is View.GONE and 0 is View.VISIBLE.
        content.visibility = if (collapsed) 8 else 0
        val iconRes = if (collapsed) R.drawable.ic_section_expand else R.drawable.ic_section_collapse
        toggleButton.setImageResource(iconRes)
        // The description names the action a click will perform, formatted with the title text.
        val resId = if (collapsed) R.string.settings_expand_section else R.string.settings_collapse_section
        toggleButton.contentDescription = title.context.getString(resId, title.text)
        toggleButton.isEnabled = !disabled
        toggleButton.alpha = if (disabled) 0.4f else 1.0f
    }
}
