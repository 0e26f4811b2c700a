/*
 * Edits an interval in whole seconds in a dialog but stores it as a string of milliseconds. The
 * dialog shows the stored value divided by 1000. onClick parses and clamps the typed value when
 * the positive button is pressed, and onDialogClosed then persists it and updates the summary.
 */
package com.quamelix.simplerssreader.fragment.preference;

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
    /**
     * 90 seconds, used when the text is not a number and as the stored default.
     */
    private static final int DEFAULT_MILLIS_VALUE = 90000;
    /**
     * Lower bound of 15 seconds, applied to every confirmed entry.
     */
    private static final int MIN_MILLIS_VALUE = 15000;
    private static final String DEFAULT_VALUE = Integer.toString(DEFAULT_MILLIS_VALUE);
    private EditText secondsEditText;
    /**
     * Milliseconds; persisted as a string, not a number.
     */
    private long millisValue;

    public SecondsPreference(Context context) {
        super(context, null);
    }

    public SecondsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The summary shows whole seconds; for example, 90000 becomes 90 followed by the localized
     * seconds label.
     */
    private void persistValue() {
        persistString(String.valueOf(millisValue));
        setSummary(millisValue / 1000 + " " + getContext().getResources()
                .getString(R.string.label_seconds));
        notifyDependencyChange(shouldDisableDependents());
        notifyChanged();
    }

    @Override
    protected void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        String value = String.valueOf(millisValue / 1000);
        secondsEditText.setText(value);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Parsing happens here, before super.onClick, so millisValue is final by the time
        // onDialogClosed persists it.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            String secondsText = secondsEditText.getText().toString();
            try {
                // Empty or non-numeric text throws and falls back to 90 seconds; the text 10 gives
                // 10000, which the next check raises to 15000.
                millisValue = Integer.valueOf(secondsText) * 1000;
            } catch (NumberFormatException e) {
                millisValue = DEFAULT_MILLIS_VALUE;
            }
            if (millisValue < MIN_MILLIS_VALUE) {
                millisValue = MIN_MILLIS_VALUE;
                // The field is reset to the clamped seconds, 15 in that example.
                secondsEditText.setText(String.valueOf(millisValue / 1000));
            }
        }
        super.onClick(dialog, which);
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the layout; no root view is passed
        View dialogContent = inflater.inflate(R.layout.fragment_seconds_preference, null);
        secondsEditText = dialogContent.findViewById(R.id.seconds_value);
        return dialogContent;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistValue();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is kept as a string and parsed in onSetInitialValue.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // A stored or default string that is not an integer makes parseInt throw here.
        millisValue = Integer.parseInt(restorePersistedValue ?
                getPersistedString(DEFAULT_VALUE) : 
                defaultValue.toString());
        persistValue();
    }
}
