/*
 * Preference that keeps a time of day as text and edits it in a TimePicker dialog.
 * onSetInitialValue loads the persisted or default text into the time field. onCreateDialogView
 * builds the picker and onBindDialogView sets it from that field, so the field must be set before
 * the dialog opens. On OK, onDialogClosed writes the picked time back, persists it and shows it as
 * the summary.
 */
package com.quamelix.simplerssreader.fragment.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Stores a time of day as an "HH:mm" string, edited in a dialog with a time picker.
 */
public class TimePreference extends DialogPreference {
    private static final String DEFAULT_VALUE = "00:00";
    private TimePicker timePicker;
    private String time;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * "07:30" gives 7 here and 30 from getMinute; text without a colon, or with non-digits,
     * throws.
     */
    public static int getHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int getMinute(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    private void persistValue() {
        persistString(time);
        setSummary(time);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        timePicker.setCurrentHour(getHour(time));
        timePicker.setCurrentMinute(getMinute(time));
    }

    @Override
    protected View onCreateDialogView() {
        timePicker = new TimePicker(getContext());
        // The picker follows the device's 12/24-hour setting, while the stored text is always in
        // 24-hour form.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        return timePicker;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Locale.US keeps the digits ASCII so that getHour and getMinute can parse them back;
            // hour 7 and minute 5 become "07:05".
            time = String.format(Locale.US, "%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            persistValue();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        time = restorePersistedValue ? getPersistedString(DEFAULT_VALUE) : defaultValue.toString();
        persistValue();
    }
}
