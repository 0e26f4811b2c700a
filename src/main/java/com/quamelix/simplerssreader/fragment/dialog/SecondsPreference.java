/*
 * Edits a duration entered in whole seconds and persists it as a string of milliseconds.
 * onSetInitialValue parses the stored or default string. onBindDialogView shows that value divided
 * by 1000. onClick parses the typed text when the positive button is pressed, and onDialogClosed
 * then saves it. persistValue writes the string, sets the summary to the seconds plus a label, and
 * notifies dependents.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quamelix.simplerssreader.R;

public class SecondsPreference extends DialogPreference {
    private EditText secondsEditText;
    /**
     * Current value in milliseconds, shared by the callbacks; onClick sets it before
     * onDialogClosed persists it.
     */
    private int millisValue;

    /**
     * String and int forms of the same 90-second default; the string is the fallback for
     * getPersistedString.
     */
    private static final String DEFAULT_VALUE = "90000";
    private static final int DEFAULT_MILLIS_VALUE = 90000;
    /**
     * Floor of 15 seconds applied to entered values.
     */
    private static final int MIN_MILLIS_VALUE = 15000;

    public SecondsPreference(Context context) {
        super(context, null);
    }

    public SecondsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.fragment_seconds_preference, null);

        secondsEditText = root.findViewById(R.id.seconds_value);

        return root;
    }

    @Override
    protected void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);

        // Integer division drops any partial second, e.g. 90500 ms shows as 90.
        String seconds = String.valueOf(millisValue / 1000);
        secondsEditText.setText(seconds);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default is read as a string and parsed later in onSetInitialValue.
        return a.getString(index);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This runs before the dialog is dismissed, so millisValue is ready when onDialogClosed
        // persists it.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String seconds = secondsEditText.getText().toString();
            try {
                // "20" gives 20000. Empty or non-numeric text falls back to 90000. "5" gives 5000,
                // which is raised to 15000 below.
                millisValue = Integer.valueOf(seconds) * 1000;
            } catch (NumberFormatException e) {
                millisValue = DEFAULT_MILLIS_VALUE;
            }

            if (millisValue < MIN_MILLIS_VALUE) {
                millisValue = MIN_MILLIS_VALUE;
                // Rewrites the field to show the clamped value, here 15.
                secondsEditText.setText(String.valueOf(millisValue / 1000));
            }
        }

        super.onClick(dialog, which);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistValue();
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String millisPreference;
        if (restoreValue) {
            millisPreference = getPersistedString(DEFAULT_VALUE);
        } else {
            millisPreference = defaultValue.toString();
        }
        // parseInt throws NumberFormatException if the stored or default string is not an integer.
        millisValue = Integer.parseInt(millisPreference);

        // Persisting here also sets the summary for the first display.
        persistValue();
    }

    private void persistValue() {
        persistString(String.valueOf(millisValue));

        StringBuilder summary = new StringBuilder();
        // For example, 90000 becomes "90 " followed by the seconds label.
        summary.append(millisValue / 1000).append(' ')
                .append(getContext().getResources().getString(R.string.label_seconds));
        setSummary(summary);

        notifyDependencyChange(shouldDisableDependents());
        notifyChanged();
    }
}
