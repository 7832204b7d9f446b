package app.jalvera.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.jalvera.listeners.DialogDismissListener
import com.pierspad.betterlauncher.R
import databinding.PickerBinding

/** Adds one row of a picker's options: the chosen one is marked with a check and fully opaque. */
internal fun PickerBinding.addOption(text: CharSequence, chosen: Boolean, onClick: () -> Unit): TextView =
    TextView(root.context).apply {
        this.text = text
        textSize = 18f
        alpha = if (chosen) 1f else 0.6f
        setPadding(0, 24, 0, 24)
        setCompoundDrawablesRelativeWithIntrinsicBounds(if (chosen) R.drawable.ic_check else 0, 0, 0, 0)
        compoundDrawablePadding = 24
        setOnClickListener { onClick() }
        options.addView(this)
    }

/** Asks before a picker is left with its choice not applied; discard gives the Discard button's action. */
internal fun Fragment.confirmDiscard(messageRes: Int, discard: (AlertDialog) -> View.OnClickListener) {
    val layout = layoutInflater.inflate(R.layout.dialog_message, null)
    val dialog = AlertDialog.Builder(requireContext()).setView(layout).create()
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    layout.findViewById<TextView>(R.id.dialogTitle).setText(R.string.discard_changes_title)
    layout.findViewById<TextView>(R.id.dialogMessage).setText(messageRes)
    layout.findViewById<TextView>(R.id.dialogPositiveButton).apply {
        setText(R.string.discard)
        setOnClickListener(discard(dialog))
    }
    layout.findViewById<TextView>(R.id.dialogNegativeButton).apply {
        visibility = View.VISIBLE
        setText(R.string.dialog_back)
        setOnClickListener(DialogDismissListener(dialog, 4))
    }
    dialog.show()
}
