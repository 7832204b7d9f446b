/*
 * Lets the user configure one photo widget: a single image or a folder picked through the system
 * document pickers, a frequency mode (0 fixed, 1 once, 2 twice), crop or fit, and for mode 2
 * morning and evening start times held as minutes since midnight. onCreate fills the fields from
 * saved instance state first, then from the stored config for this widget, then from defaults, and
 * updateSummaries redraws the labels from those fields. Click, mode, picker and time listeners are
 * each built with this activity, and most also take an integer code or flag that sets them apart.
 * Image loading runs in coroutines tied to the activity lifecycle.
 */
package app.jalvera.widget;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.pierspad.betterlauncher.R;

import h.AppStartup;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import s1.ActivityHelper;

import t2.ConfigBinding;

import x2.ModeCheckListener;

import y2.ConfigClickListener;
import y2.LoadImagesCoroutine;
import y2.PaddingInsetsListener;
import y2.PhotoWidgetStorage;
import y2.PickerResultCallback;
import y2.TimeSetListener;
import y2.WidgetConfig;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PhotoWidgetConfigActivity extends AppCompatActivity {
    /**
     * Null until onCreate has found every required view; onSaveInstanceState checks this before
     * reading any view.
     */
    public ConfigBinding binding;
    /**
     * While true, showTimePicker opens nothing and updateSummaries keeps Save disabled.
     */
    public boolean busy;
    /**
     * Taken from the launching intent; stays NONE when the extra is absent.
     */
    public int appWidgetId = PhotoWidgetProvider.NONE;
    /**
     * URI string of the single picked image, used in mode 0; "" means nothing chosen, which keeps
     * Save disabled in that mode.
     */
    public String fixedSource = "";
    /**
     * URI string of the picked folder tree, used in modes 1 and 2; "" means nothing chosen.
     */
    public String folderSource = "";
    /**
     * Maps a source URI string to its display name; updateSummaries treats a missing entry as a
     * blank name.
     */
    public final LinkedHashMap displayNames = new LinkedHashMap();
    /**
     * Minutes since midnight: 360 is 6:00, split elsewhere as 360 / 60 = 6 hours and 360 % 60 = 0
     * minutes.
     */
    public int morningStart = 360;
    /**
     * 1080 minutes is 18:00, since 1080 / 60 = 18 with remainder 0.
     */
    public int eveningStart = 1080;
    /**
     * Registered during construction, before the activity starts, as the Activity Result API
     * requires; the two callbacks differ only by the code 0 or 1.
     */
    public final ActivityResultLauncher<Intent> filePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 0));
    public final ActivityResultLauncher<Intent> folderPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 1));

    // Returns the display name of the picked document (or of the picked tree), or "" when it can't be read.
    public static final String resolveDisplayName(PhotoWidgetConfigActivity activity, String source, boolean isDocument) {
        Object result;
        Cursor cursor;
        try {
            // For a tree (isDocument false) the URI is turned into the document URI of the tree's
            // root, so the query returns the folder's own name.
            Uri uri = Uri.parse(source);
            if (!isDocument) {
                uri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
            }
            // Only the display name column is requested, so column 0 of the first row is that
            // name.
            cursor = activity.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            result = null;
            if (cursor != null) {
                try {
                    // An empty cursor leaves result null, which becomes "" below.
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                } catch (Throwable th) {
                    // Closes the cursor while keeping the original exception, which the outer
                    // catch then wraps as a failure.
                    CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                cursor.close();
            }
            if (result == null) {
                result = "";
            }
        } catch (Throwable error) {
            // Any throwable from parsing, tree conversion or the query is wrapped as a Result
            // failure, and the return maps it to "".
            result = ResultKt.createFailure(error);
        }
        // result is either a String or a failure here, so the cast is only applied to a String.
        return (String) ((result instanceof Result.Failure) ? "" : result);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String savedFixed;
        String savedFolder;
        AppStartup.init();
        ActivityHelper.applyTheme(this);
        ActivityHelper.applyLocale(this);
        super.onCreate(bundle);
        // Set first so that finishing without a later result, including the early exit below,
        // reports cancellation to the widget host.
        setResult(RESULT_CANCELED);
        this.appWidgetId = getIntent().getIntExtra("appWidgetId", PhotoWidgetProvider.NONE);
        // Stops at once when ActivityHelper.isWidgetBound rejects the id; binding stays null, so
        // onSaveInstanceState writes nothing.
        if (!ActivityHelper.isWidgetBound(this, this.appWidgetId)) {
            finish();
            return;
        }
        // Inflated without a parent; it becomes the content view only after every required child
        // is found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_photo_widget_config, null, false);
        // missingId always holds the id being looked up, so the exception at the end names the exact
        // view that was missing.
        int missingId = R.id.photoConfigCancel;
        AppCompatButton cancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigCancel);
        if (cancel != null) {
            missingId = R.id.photoConfigCrop;
            AppCompatRadioButton crop = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigCrop);
            if (crop != null) {
                missingId = R.id.photoConfigEvening;
                AppCompatButton evening = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigEvening);
                if (evening != null) {
                    missingId = R.id.photoConfigFit;
                    AppCompatRadioButton fit = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigFit);
                    if (fit != null) {
                        missingId = R.id.photoConfigFixed;
                        if (((AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigFixed)) != null) {
                            missingId = R.id.photoConfigFrequency;
                            RadioGroup frequency = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.photoConfigFrequency);
                            if (frequency != null) {
                                missingId = R.id.photoConfigLayout;
                                RadioGroup layout = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.photoConfigLayout);
                                if (layout != null) {
                                    missingId = R.id.photoConfigMorning;
                                    AppCompatButton morning = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigMorning);
                                    if (morning != null) {
                                        missingId = R.id.photoConfigOnce;
                                        if (((AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigOnce)) != null) {
                                            LinearLayout root = (LinearLayout) rootView;
                                            missingId = R.id.photoConfigSave;
                                            AppCompatButton save = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigSave);
                                            if (save != null) {
                                                missingId = R.id.photoConfigSource;
                                                AppCompatButton source = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigSource);
                                                if (source != null) {
                                                    missingId = R.id.photoConfigTimes;
                                                    LinearLayout times = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.photoConfigTimes);
                                                    if (times != null) {
                                                        missingId = R.id.photoConfigTwice;
                                                        if (((AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.photoConfigTwice)) != null) {
                                                            // Reached only when every lookup succeeded. The
                                                            // Fixed, Once and Twice buttons are checked for
                                                            // presence but not kept, since the frequency group
                                                            // is later driven by their ids.
                                                            this.binding = new ConfigBinding(root, cancel, crop, evening, frequency, layout, morning, save, source, times);
                                                            setContentView(root);
                                                            int paddingTop = this.binding.root.getPaddingTop();
                                                            LinearLayout paddedRoot = this.binding.root;
                                                            // The layout's own top padding is handed to the
                                                            // inset listener set on the root.
                                                            PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(paddingTop);
                                                            ViewCompat.setOnApplyWindowInsetsListener(paddedRoot, paddingInsetsListener);
                                                            // Stored config for this widget, or null when none
                                                            // exists.
                                                            WidgetConfig stored = PhotoWidgetStorage.load(this, this.appWidgetId);
                                                            if (stored != null) {
                                                                // Seeds the name cache so the summary can show the
                                                                // stored source's name as soon as the labels are
                                                                // drawn.
                                                                this.displayNames.put(stored.source, stored.displayName);
                                                            }
                                                            // Precedence for each field is saved state, then
                                                            // stored config, then the default; a first launch
                                                            // with no stored config keeps 360 and 1080, while
                                                            // after rotation the bundle value wins over the
                                                            // stored one.
                                                            this.morningStart = bundle != null ? bundle.getInt("morningStart") : stored != null ? stored.morningStart : this.morningStart;
                                                            this.eveningStart = bundle != null ? bundle.getInt("eveningStart") : stored != null ? stored.eveningStart : this.eveningStart;
                                                            String fixed;
                                                            // A saved "fixed" string wins; otherwise the stored
                                                            // source counts as a fixed image only when the
                                                            // stored mode is 0, since in other modes it names a
                                                            // folder.
                                                            if (bundle != null && (savedFixed = bundle.getString("fixed")) != null) {
                                                                fixed = savedFixed;
                                                            } else {
                                                                WidgetConfig fixedConfig = null;
                                                                if (stored != null && stored.mode == 0) {
                                                                    fixedConfig = stored;
                                                                }
                                                                fixed = fixedConfig != null ? fixedConfig.source : null;
                                                                if (fixed == null) {
                                                                    fixed = "";
                                                                }
                                                            }
                                                            this.fixedSource = fixed;
                                                            String folder;
                                                            // Mirror of the fixed case: the stored source counts
                                                            // as a folder only when the stored mode is not 0.
                                                            if (bundle == null || (savedFolder = bundle.getString("folder")) == null) {
                                                                WidgetConfig folderConfig = null;
                                                                if (stored != null && stored.mode != 0) {
                                                                    folderConfig = stored;
                                                                }
                                                                folder = folderConfig != null ? folderConfig.source : null;
                                                                if (folder == null) {
                                                                    folder = "";
                                                                }
                                                            } else {
                                                                folder = savedFolder;
                                                            }
                                                            this.folderSource = folder;
                                                            // Null when there is neither saved state nor a
                                                            // stored config, which selects Fixed below.
                                                            Integer valueOf = bundle != null ? Integer.valueOf(bundle.getInt("mode")) : stored != null ? Integer.valueOf(stored.mode) : null;
                                                            // Mode 1 checks Once, 2 checks Twice, and anything
                                                            // else, null included, checks Fixed; selectedMode
                                                            // maps back the other way.
                                                            this.binding.frequency.check((valueOf != null && valueOf.intValue() == 1) ? R.id.photoConfigOnce : (valueOf != null && valueOf.intValue() == 2) ? R.id.photoConfigTwice : R.id.photoConfigFixed);
                                                            // Crop comes from saved state, else from the stored
                                                            // config; with neither, Fit is checked.
                                                            this.binding.layout.check((bundle != null ? bundle.getBoolean("crop") : stored != null && stored.crop) ? R.id.photoConfigCrop : R.id.photoConfigFit);
                                                            // Attached only after the initial checks above, so
                                                            // restoring the selection does not notify the
                                                            // listener.
                                                            this.binding.frequency.setOnCheckedChangeListener(new ModeCheckListener(2, this));
                                                            // Codes 0 to 4 go to the source, morning, evening,
                                                            // save and cancel buttons in that order.
                                                            this.binding.source.setOnClickListener(new ConfigClickListener(this, 0));
                                                            this.binding.morning.setOnClickListener(new ConfigClickListener(this, 1));
                                                            this.binding.evening.setOnClickListener(new ConfigClickListener(this, 2));
                                                            this.binding.save.setOnClickListener(new ConfigClickListener(this, 3));
                                                            this.binding.cancel.setOnClickListener(new ConfigClickListener(this, 4));
                                                            updateSummaries();
                                                            // Each nonempty source gets its images loaded, the
                                                            // fixed one as a document and the folder as a tree;
                                                            // both can run when state kept both.
                                                            if (this.fixedSource.length() > 0) {
                                                                loadImages(this.fixedSource, true);
                                                            }
                                                            if (this.folderSource.length() > 0) {
                                                                loadImages(this.folderSource, false);
                                                                return;
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId is that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Binding is null when onCreate exited early, so there is nothing to save; onCreate reads
        // these keys back under the same names.
        if (this.binding == null) {
            return;
        }
        // Stored through selectedMode, so the value is always 0, 1 or 2.
        bundle.putInt("mode", selectedMode());
        bundle.putInt("morningStart", this.morningStart);
        bundle.putInt("eveningStart", this.eveningStart);
        bundle.putBoolean("crop", this.binding.crop.isChecked());
        // Both sources are kept even though the current mode uses only one, so switching modes
        // after a restart still finds the other choice.
        bundle.putString("fixed", this.fixedSource);
        bundle.putString("folder", this.folderSource);
    }

    /**
     * evening true edits the evening start, false the morning start. Nothing opens while busy.
     */
    public final void showTimePicker(boolean evening) {
        if (this.busy) {
            return;
        }
        int minutes = evening ? this.eveningStart : this.morningStart;
        // Splits the minutes into hour and minute, so 1080 opens at 18 and 0; the dialog follows
        // the system 24-hour setting, and the listener gets the same evening flag.
        new TimePickerDialog(this, new TimeSetListener(evening, this), minutes / 60, minutes % 60, DateFormat.is24HourFormat(this)).show();
    }

    public final int selectedMode() {
        int checkedRadioButtonId = this.binding.frequency.getCheckedRadioButtonId();
        // Once gives 1, Twice gives 2, and any other id, Fixed or -1 when nothing is checked,
        // gives 0.
        return checkedRadioButtonId != R.id.photoConfigOnce ? checkedRadioButtonId != R.id.photoConfigTwice ? 0 : 2 : 1;
    }

    public final void loadImages(String source, boolean isFile) {
        // Runs in the activity's lifecycle scope, so the coroutine is cancelled when the activity
        // is destroyed; isFile true means the source is a single document.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadImagesCoroutine(this, source, isFile, null));
    }

    public final void updateSummaries() {
        String summary;
        // The mode picks both the source shown and the choose label; 0 means the fixed image, any
        // other mode the folder.
        boolean fixedMode = selectedMode() == 0;
        String source = selectedMode() == 0 ? this.fixedSource : this.folderSource;
        String chooseLabel = getString(fixedMode ? R.string.photo_widget_choose : R.string.wallpaper_choose_folder);
        Intrinsics.checkNotNullExpressionValue(chooseLabel, "getString(...)");
        String name = (String) this.displayNames.get(source);
        if (name == null) {
            name = "";
        }
        TextView textView = this.binding.source;
        // A blank or missing name shows only the choose label; otherwise the label and name are
        // combined through the summary string.
        if (StringsKt.isBlank(name)) {
            summary = chooseLabel;
        } else {
            summary = getString(R.string.wallpaper_setting_summary, chooseLabel, name);
            Intrinsics.checkNotNullExpressionValue(summary, "getString(...)");
        }
        textView.setText(summary);
        // Needs a source for the current mode and busy false; switching to mode 1 with only a
        // fixed image chosen disables Save.
        this.binding.save.setEnabled(source.length() > 0 && !this.busy);
        // The time buttons appear only in mode 2.
        this.binding.times.setVisibility(selectedMode() == 2 ? View.VISIBLE : View.GONE);
        // Time labels are rebuilt only while the time row is shown.
        if (this.binding.times.getVisibility() == View.VISIBLE) {
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
            AppCompatButton morningButton = this.binding.morning;
            Object[] morningArgs = new Object[2];
            morningArgs[0] = getString(R.string.wallpaper_morning_start);
            int morning = this.morningStart;
            // A Calendar at today's date with the stored hour and minute, used only so the locale
            // time format can render it; 360 becomes 6:00, shown as 6:00 AM on a 12-hour locale.
            Calendar morningCalendar = Calendar.getInstance();
            morningCalendar.set(Calendar.HOUR_OF_DAY, morning / 60);
            morningCalendar.set(Calendar.MINUTE, morning % 60);
            morningArgs[1] = timeFormat.format(morningCalendar.getTime());
            morningButton.setText(getString(R.string.wallpaper_setting_summary, morningArgs));
            AppCompatButton eveningButton = this.binding.evening;
            Object[] eveningArgs = new Object[2];
            eveningArgs[0] = getString(R.string.wallpaper_evening_start);
            int evening = this.eveningStart;
            Calendar eveningCalendar = Calendar.getInstance();
            // Same conversion for the evening start; 1080 becomes 18:00.
            eveningCalendar.set(Calendar.HOUR_OF_DAY, evening / 60);
            eveningCalendar.set(Calendar.MINUTE, evening % 60);
            eveningArgs[1] = timeFormat.format(eveningCalendar.getTime());
            eveningButton.setText(getString(R.string.wallpaper_setting_summary, eveningArgs));
        }
    }
}
