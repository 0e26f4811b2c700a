/*
 * Lets the user pick an ARGB color with four seek bars, stores it as an int and shows it as the
 * preference icon. onCreateDialogView finds the views and loads the persisted color,
 * onBindDialogView sets the bars from it and listens for changes, and onDialogClosed saves it only
 * on the positive button. The color field is shared by the dialog, the listener and persistValue,
 * and it is reloaded from storage when the dialog closes.
 */
package com.quamelix.simplerssreader.fragment.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.DialogPreference;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.quamelix.simplerssreader.R;

public class ColorPickerPreference extends DialogPreference {

    /**
     * Width and height in pixels of the square icon bitmap drawn on Lollipop and later.
     */
    private static final int BITMAP_SIZE = 64;
    private SeekBar redSeekBar;
    private SeekBar greenSeekBar;
    private SeekBar blueSeekBar;
    private SeekBar alphaSeekBar;
    private View colorPreview;
    /**
     * Working color edited by the seek bars; it is written to storage only by persistValue.
     */
    private
    @ColorInt
    int color;
    /**
     * Fallback used when nothing is persisted; it is chosen from the key in onCreateDialogView.
     */
    private
    @ColorInt
    int defaultColor;

    public ColorPickerPreference(Context context) {
        super(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Below Lollipop a plain ColorDrawable is returned; from Lollipop on the color is painted into
     * a 64 by 64 bitmap, which gives the icon a fixed intrinsic size.
     */
    private Drawable createIcon() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new ColorDrawable(color);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(color);
            canvas.drawRect(new Rect(0, 0, BITMAP_SIZE, BITMAP_SIZE), paint);
            return new BitmapDrawable(getContext().getResources(), bitmap);
        }
    }

    /**
     * Saves the color, redraws the icon and notifies dependents and listeners; runs after a
     * positive close and during initial value setup.
     */
    private void persistValue() {
        persistInt(color);
        setIcon(createIcon());
        notifyDependencyChange(shouldDisableDependents());
        notifyChanged();
    }

    @Override
    protected void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        colorPreview.setBackgroundColor(color);
        // Channels from 0 to 255 are scaled to the bars' 0 to 100 range with integer division; for
        // example, red 128 gives 128 * 100 / 255 = 50.
        alphaSeekBar.setProgress(Color.alpha(color) * 100 / 255);
        redSeekBar.setProgress(Color.red(color) * 100 / 255);
        greenSeekBar.setProgress(Color.green(color) * 100 / 255);
        blueSeekBar.setProgress(Color.blue(color) * 100 / 255);
        // One listener serves all four bars and rebuilds the whole color from their current
        // progress, whichever bar moved.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scaling back also truncates, so 50 becomes 50 * 255 / 100 = 127; a channel read
                // as 128 comes back as 127 once the listener runs.
                int red = redSeekBar.getProgress() * 255 / 100;
                int green = greenSeekBar.getProgress() * 255 / 100;
                int blue = blueSeekBar.getProgress() * 255 / 100;
                int alpha = alphaSeekBar.getProgress() * 255 / 100;
                color = Color.argb(alpha, red, green, blue);
                colorPreview.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        redSeekBar.setOnSeekBarChangeListener(listener);
        greenSeekBar.setOnSeekBarChangeListener(listener);
        blueSeekBar.setOnSeekBarChangeListener(listener);
        alphaSeekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        redSeekBar = view.findViewById(R.id.red_seekbar);
        greenSeekBar = view.findViewById(R.id.green_seekbar);
        blueSeekBar = view.findViewById(R.id.blue_seekbar);
        alphaSeekBar = view.findViewById(R.id.alpha_seekbar);
        colorPreview = view.findViewById(R.id.color_preview_layout);
        int widgetBackground = ContextCompat.getColor(getContext(), R.color.default_widget_background);
        // The key widget.background defaults to a color resource; every other key defaults to
        // opaque white.
        defaultColor = "widget.background".equals(getKey()) ? widgetBackground : Color.WHITE;
        this.color = getPersistedInt(defaultColor);
        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistValue();
        }
        // Reloading from storage drops unsaved seek bar edits after a cancel, and matches the just
        // saved value after a positive close.
        color = getPersistedInt(defaultColor);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, falling back to defaultColor.
        return a.getInt(index, defaultColor);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Either restores the stored color or takes the XML default, then persists it so the icon
        // is shown from the start.
        color = restoreValue ? getPersistedInt(defaultColor) : (Integer) defaultValue;
        persistValue();
    }
}
