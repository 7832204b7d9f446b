package app.jalvera

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.backup.PrefsStore
import app.jalvera.listeners.DialogActionListener
import app.jalvera.listeners.runCooldownTimer
import app.launcher.util.LauncherUtils
import app.launcher.viewmodel.AppLimitState
import app.launcher.viewmodel.LauncherViewModel
import com.pierspad.betterlauncher.R
import databinding.CooldownBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The launcher's activity (MAIN/LAUNCHER and HOME). It hosts the screens in the navigation graph,
 * home being mainFragment, and shows the app-limit cooldown screen when a launch is blocked or
 * when the accessibility service sends it a blocked app (SHOW_COOLDOWN_FOR_KEY, "pkg|user").
 */
class MainActivity : AppCompatActivity() {
    lateinit var viewModel: LauncherViewModel
    private var cooldownDialog: AlertDialog? = null
    private var cooldownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LauncherUtils.loadFontFromPrefs(this)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this)[LauncherViewModel::class.java]
        viewModel.blockedEvents.observe(this) { showCooldown(it) }
        viewModel.limitEvents.observe(this) {
            Toast.makeText(this, getString(R.string.app_is_locked, it.label), Toast.LENGTH_SHORT).show()
        }
        viewModel.reloadApps(false)
        showCooldownFor(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showCooldownFor(intent)
    }

    private fun showCooldownFor(intent: Intent?) {
        val key = intent?.getStringExtra(SHOW_COOLDOWN_FOR_KEY) ?: return
        val prefs = PrefsStore(this)
        val level = prefs.getLimitLevel(key)
        val user = LauncherUtils.findUserHandle(this, key.substringAfter("|"))
        val minutes = (LauncherUtils.limitDurationMillis(level) / 60_000L).toInt()
        showCooldown(AppLimitState(key.substringBefore("|"), user, prefs.getLimitUntil(key), false, 0, level, minutes))
    }

    /** The cooldown screen: the app, the time left counting down, and a button that closes it. */
    private fun showCooldown(state: AppLimitState) {
        cooldownDialog?.dismiss()
        cooldownJob?.cancel()
        val binding = CooldownBinding.inflate(layoutInflater)
        val label = runCatching {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(state.packageName, 0)).toString()
        }.getOrDefault(state.packageName)
        binding.titleText.text = getString(R.string.app_limit_cooldown_title, label)
        binding.statusText.text = getString(R.string.app_limit_cooldown_status, state.totalBanMinutes, state.compulsivenessLevel)
        val dialog = AlertDialog.Builder(this).setView(binding.root).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.closeButton.setOnClickListener(DialogActionListener({ dialog.dismiss() }, 6, this))
        dialog.setOnDismissListener { cooldownJob?.cancel() }
        cooldownDialog = dialog
        dialog.show()
        cooldownJob = lifecycleScope.launch { runCooldownTimer(state, binding, this@MainActivity) }
    }

    /** After a dialog's own action: the cooldown screen is gone, and home is shown. */
    fun onDialogAction() {
        cooldownJob?.cancel()
        cooldownDialog = null
        val host = supportFragmentManager.findFragmentById(R.id.navHost) as? NavHostFragment ?: return
        host.navController.popBackStack(R.id.mainFragment, false)
    }

    /**
     * A screen other than home (covered) gets a solid background instead of the wallpaper, so its
     * text stays readable.
     */
    fun onFragmentResume(covered: Boolean) {
        window.setBackgroundDrawable(
            if (covered) ColorDrawable(ContextCompat.getColor(this, R.color.screen_background)) else ColorDrawable(0)
        )
    }

    companion object {
        const val SHOW_COOLDOWN_FOR_KEY = "SHOW_COOLDOWN_FOR_KEY"
    }
}
