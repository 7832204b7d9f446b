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

/**
 * Configuration screen for one photo widget instance. It keeps a fixed-file source and a folder
 * source side by side, so switching mode doesn't lose the other choice.
 */
public final class PhotoWidgetConfigActivity extends AppCompatActivity {
    public ConfigBinding binding;
    public boolean busy;
    /**
     * Stays NONE (0) when the launching intent carries no widget id.
     */
    public int appWidgetId = PhotoWidgetProvider.NONE;
    /**
     * An empty string means "not chosen yet". The save button stays disabled while the source for
     * the active mode is empty.
     */
    public String fixedSource = "";
    public String folderSource = "";
    /**
     * Maps a source string to its display name for the summary text. Entries are added, never
     * removed.
     */
    public final LinkedHashMap displayNames = new LinkedHashMap();
    /**
     * Minutes since midnight: 360 is 06:00 and 1080 is 18:00.
     */
    public int morningStart = 360;
    public int eveningStart = 1080;
    public final ActivityResultLauncher<Intent> filePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 0));
    public final ActivityResultLauncher<Intent> folderPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 1));

    // Returns the display name of the picked document (or of the picked tree), or "" when it can't be read.
    public static final String resolveDisplayName(PhotoWidgetConfigActivity photoWidgetConfigActivity, String str, boolean z6) {
        Object createFailure;
        Cursor query;
        try {
            Uri parse = Uri.parse(str);
            // A tree URI can't be queried for a name directly, so it is turned into the URI of the
            // tree's root document first.
            if (!z6) {
                parse = DocumentsContract.buildDocumentUriUsingTree(parse, DocumentsContract.getTreeDocumentId(parse));
            }
            query = photoWidgetConfigActivity.getContentResolver().query(parse, new String[]{"_display_name"}, null, null, null);
            createFailure = null;
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        createFailure = query.getString(0);
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(query, th);
                    throw th;
                }
                query.close();
            }
            // A cursor with no rows, or a null name column, also ends as "".
            if (createFailure == null) {
                createFailure = "";
            }
        } catch (Throwable th2) {
            // Any throwable, such as a malformed URI or a SecurityException from the resolver,
            // leads to the empty-name result below.
            createFailure = ResultKt.createFailure(th2);
        }
        return (String) ((createFailure instanceof Result.Failure) ? "" : createFailure);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String string;
        String string2;
        AppStartup.init();
        ActivityHelper.applyTheme(this);
        ActivityHelper.applyLocale(this);
        super.onCreate(bundle);
        // RESULT_CANCELED is set up front, so leaving by any path other than an explicit result
        // tells the host the widget wasn't configured.
        setResult(0);
        this.appWidgetId = getIntent().getIntExtra("appWidgetId", PhotoWidgetProvider.NONE);
        // Finishes before any inflation or storage access when the id fails this check.
        if (!ActivityHelper.isWidgetBound(this, this.appWidgetId)) {
            finish();
            return;
        }
        View inflate = getLayoutInflater().inflate(R.layout.activity_photo_widget_config, null, false);
        // i always holds the id being looked up, so the exception at the end names the exact view
        // that was missing.
        int i = R.id.photoConfigCancel;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigCancel);
        if (appCompatButton != null) {
            i = R.id.photoConfigCrop;
            AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigCrop);
            if (appCompatRadioButton != null) {
                i = R.id.photoConfigEvening;
                AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigEvening);
                if (appCompatButton2 != null) {
                    i = R.id.photoConfigFit;
                    AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigFit);
                    if (appCompatRadioButton2 != null) {
                        i = R.id.photoConfigFixed;
                        // These radio buttons are only required to exist. They are not kept in the
                        // binding and are addressed by id through check().
                        if (((AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigFixed)) != null) {
                            i = R.id.photoConfigFrequency;
                            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.photoConfigFrequency);
                            if (radioGroup != null) {
                                i = R.id.photoConfigLayout;
                                RadioGroup radioGroup2 = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.photoConfigLayout);
                                if (radioGroup2 != null) {
                                    i = R.id.photoConfigMorning;
                                    AppCompatButton appCompatButton3 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigMorning);
                                    if (appCompatButton3 != null) {
                                        i = R.id.photoConfigOnce;
                                        if (((AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigOnce)) != null) {
                                            LinearLayout linearLayout = (LinearLayout) inflate;
                                            i = R.id.photoConfigSave;
                                            AppCompatButton appCompatButton4 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigSave);
                                            if (appCompatButton4 != null) {
                                                i = R.id.photoConfigSource;
                                                AppCompatButton appCompatButton5 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigSource);
                                                if (appCompatButton5 != null) {
                                                    i = R.id.photoConfigTimes;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.photoConfigTimes);
                                                    if (linearLayout2 != null) {
                                                        i = R.id.photoConfigTwice;
                                                        if (((AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.photoConfigTwice)) != null) {
                                                            this.binding = new ConfigBinding(linearLayout, appCompatButton, appCompatRadioButton, appCompatButton2, radioGroup, radioGroup2, appCompatButton3, appCompatButton4, appCompatButton5, linearLayout2);
                                                            setContentView(linearLayout);
                                                            // The top padding is read once, before any insets
                                                            // are applied, and handed to the insets listener.
                                                            int paddingTop = this.binding.root.getPaddingTop();
                                                            LinearLayout linearLayout3 = this.binding.root;
                                                            PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(paddingTop);
                                                            ViewCompat.setOnApplyWindowInsetsListener(linearLayout3, paddingInsetsListener);
                                                            // Null for a widget that has no stored configuration
                                                            // yet.
                                                            WidgetConfig load = PhotoWidgetStorage.load(this, this.appWidgetId);
                                                            if (load != null) {
                                                                // Seeds the name so the summary shows it without
                                                                // querying the provider again.
                                                                this.displayNames.put(load.source, load.displayName);
                                                            }
                                                            // Precedence is saved instance state, then stored
                                                            // config, then the field default. A bundle without
                                                            // the key gives 0 (midnight), not the default.
                                                            this.morningStart = bundle != null ? bundle.getInt("morningStart") : load != null ? load.morningStart : this.morningStart;
                                                            this.eveningStart = bundle != null ? bundle.getInt("eveningStart") : load != null ? load.eveningStart : this.eveningStart;
                                                            String fixed;
                                                            if (bundle != null && (string = bundle.getString("fixed")) != null) {
                                                                fixed = string;
                                                            } else {
                                                                WidgetConfig fixedConfig = null;
                                                                // A stored source fills the fixed field only in mode
                                                                // 0 and the folder field only in any other mode, so
                                                                // it lands in exactly one of them.
                                                                if (load != null && load.mode == 0) {
                                                                    fixedConfig = load;
                                                                }
                                                                fixed = fixedConfig != null ? fixedConfig.source : null;
                                                                if (fixed == null) {
                                                                    fixed = "";
                                                                }
                                                            }
                                                            this.fixedSource = fixed;
                                                            String folder;
                                                            if (bundle == null || (string2 = bundle.getString("folder")) == null) {
                                                                WidgetConfig folderConfig = null;
                                                                if (load != null && load.mode != 0) {
                                                                    folderConfig = load;
                                                                }
                                                                folder = folderConfig != null ? folderConfig.source : null;
                                                                if (folder == null) {
                                                                    folder = "";
                                                                }
                                                            } else {
                                                                folder = string2;
                                                            }
                                                            this.folderSource = folder;
                                                            // 1 selects once, 2 selects twice. Null or any other
                                                            // value falls back to the fixed option.
                                                            Integer valueOf = bundle != null ? Integer.valueOf(bundle.getInt("mode")) : load != null ? Integer.valueOf(load.mode) : null;
                                                            this.binding.frequency.check((valueOf != null && valueOf.intValue() == 1) ? R.id.photoConfigOnce : (valueOf != null && valueOf.intValue() == 2) ? R.id.photoConfigTwice : R.id.photoConfigFixed);
                                                            // Crop comes from the bundle, else from stored
                                                            // config. Otherwise fit is chosen.
                                                            this.binding.layout.check((bundle != null ? bundle.getBoolean("crop") : load != null && load.crop) ? R.id.photoConfigCrop : R.id.photoConfigFit);
                                                            // Listeners are attached after the initial check()
                                                            // calls, so restoring the selection doesn't fire the
                                                            // mode listener.
                                                            this.binding.frequency.setOnCheckedChangeListener(new ModeCheckListener(2, this));
                                                            this.binding.source.setOnClickListener(new ConfigClickListener(this, 0));
                                                            this.binding.morning.setOnClickListener(new ConfigClickListener(this, 1));
                                                            this.binding.evening.setOnClickListener(new ConfigClickListener(this, 2));
                                                            this.binding.save.setOnClickListener(new ConfigClickListener(this, 3));
                                                            this.binding.cancel.setOnClickListener(new ConfigClickListener(this, 4));
                                                            updateSummaries();
                                                            // Both sources are loaded when present: true is
                                                            // passed for the fixed source, false for the folder.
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
        // Reached only when a lookup returned null. i is that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Binding is null when onCreate finished early, and then nothing is saved.
        if (this.binding == null) {
            return;
        }
        // The mode is saved as 0/1/2 rather than a view id, matching what onCreate reads back.
        bundle.putInt("mode", selectedMode());
        bundle.putInt("morningStart", this.morningStart);
        bundle.putInt("eveningStart", this.eveningStart);
        bundle.putBoolean("crop", this.binding.crop.isChecked());
        bundle.putString("fixed", this.fixedSource);
        bundle.putString("folder", this.folderSource);
    }

    /**
     * z6 true edits the evening start, false the morning start. Nothing opens while busy.
     */
    public final void showTimePicker(boolean z6) {
        if (this.busy) {
            return;
        }
        int i = z6 ? this.eveningStart : this.morningStart;
        // Splits minutes into hour and minute: 1080 gives 18 and 0.
        new TimePickerDialog(this, new TimeSetListener(z6, this), i / 60, i % 60, DateFormat.is24HourFormat(this)).show();
    }

    public final int selectedMode() {
        int checkedRadioButtonId = this.binding.frequency.getCheckedRadioButtonId();
        // Once gives 1 and twice gives 2. Fixed, or no selection at all, gives 0.
        return checkedRadioButtonId != R.id.photoConfigOnce ? checkedRadioButtonId != R.id.photoConfigTwice ? 0 : 2 : 1;
    }

    public final void loadImages(String str, boolean z6) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadImagesCoroutine(this, str, z6, null));
    }

    public final void updateSummaries() {
        String str;
        boolean z6 = selectedMode() == 0;
        // The summary and the save state follow whichever source belongs to the current mode.
        String str2 = selectedMode() == 0 ? this.fixedSource : this.folderSource;
        String string = getString(z6 ? R.string.photo_widget_choose : R.string.wallpaper_choose_folder);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String str3 = (String) this.displayNames.get(str2);
        if (str3 == null) {
            str3 = "";
        }
        TextView textView = this.binding.source;
        // Without a known name, only the plain choose label is shown.
        if (StringsKt.isBlank(str3)) {
            str = string;
        } else {
            str = getString(R.string.wallpaper_setting_summary, string, str3);
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        }
        textView.setText(str);
        // Save needs a source for the active mode and no work in progress.
        this.binding.save.setEnabled(str2.length() > 0 && !this.busy);
        // 0 is VISIBLE and 8 is GONE. The time buttons appear only in mode 2.
        this.binding.times.setVisibility(selectedMode() == 2 ? 0 : 8);
        if (this.binding.times.getVisibility() == 0) {
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
            AppCompatButton appCompatButton = this.binding.morning;
            Object[] objArr = new Object[2];
            objArr[0] = getString(R.string.wallpaper_morning_start);
            int morning = this.morningStart;
            // Only hour and minute are set on today's calendar, and only the time part is
            // formatted. For example, 1080 shows as 18:00 or 6:00 PM, depending on the locale
            // format.
            Calendar morningCalendar = Calendar.getInstance();
            morningCalendar.set(Calendar.HOUR_OF_DAY, morning / 60);
            morningCalendar.set(Calendar.MINUTE, morning % 60);
            objArr[1] = timeFormat.format(morningCalendar.getTime());
            appCompatButton.setText(getString(R.string.wallpaper_setting_summary, objArr));
            AppCompatButton appCompatButton2 = this.binding.evening;
            Object[] objArr2 = new Object[2];
            objArr2[0] = getString(R.string.wallpaper_evening_start);
            int evening = this.eveningStart;
            Calendar eveningCalendar = Calendar.getInstance();
            eveningCalendar.set(Calendar.HOUR_OF_DAY, evening / 60);
            eveningCalendar.set(Calendar.MINUTE, evening % 60);
            objArr2[1] = timeFormat.format(eveningCalendar.getTime());
            appCompatButton2.setText(getString(R.string.wallpaper_setting_summary, objArr2));
        }
    }
}
