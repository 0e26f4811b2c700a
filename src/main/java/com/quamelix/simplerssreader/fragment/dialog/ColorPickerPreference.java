/*
 * Lets the user pick an ARGB color with four seek bars scaled 0–100, shows the choice in a preview
 * view, and stores it as an int. onCreateDialogView finds the views and loads the persisted color.
 * onBindDialogView sets each bar from its channel and installs one shared listener that rebuilds
 * the color. onDialogClosed saves the edit or reloads the stored value. persistValue writes the
 * int, redraws the preference icon as a solid swatch, and notifies dependents and listeners.
 */
package com.quamelix.simplerssreader.fragment.dialog;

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
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.quamelix.simplerssreader.R;

public class ColorPickerPreference extends DialogPreference {
    private SeekBar redSeekBar;
    private SeekBar greenSeekBar;
    private SeekBar blueSeekBar;
    private SeekBar alphaSeekBar;
    private View colorPreview;
    /**
     * Working color shared by the dialog callbacks; the seek bars change it live, and it reaches
     * storage only through persistValue.
     */
    private int color;
    /**
     * Fallback used when nothing is persisted; assigned in onCreateDialogView.
     */
    private int defaultColor;

    public ColorPickerPreference(Context context) {
        super(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateDialogView() {
        // The inherited method inflates the preference's dialog layout, so the ids looked up below
        // must exist in that layout.
        final View root = super.onCreateDialogView();
        redSeekBar = root.findViewById(R.id.red_seekbar);
        greenSeekBar = root.findViewById(R.id.green_seekbar);
        blueSeekBar = root.findViewById(R.id.blue_seekbar);
        alphaSeekBar = root.findViewById(R.id.alpha_seekbar);
        colorPreview = root.findViewById(R.id.color_preview_layout);
        String key = getKey();
        int widgetBackground = getContext().getResources().getColor(R.color.default_widget_background);
        // the widget background preference has its own default, everything else defaults to white
        defaultColor = "widget.background".equals(key) ? widgetBackground : Color.WHITE;
        // Loading here makes each opening of the dialog start from the stored value.
        color = getPersistedInt(defaultColor);
        return root;
    }

    @Override
    protected void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        colorPreview.setBackgroundColor(color);
        // Channels 0–255 are scaled to 0–100 progress with integer division, e.g. a red of 128
        // gives 128*100/255 = 50.
        alphaSeekBar.setProgress(Color.alpha(color) * 100 / 255);
        redSeekBar.setProgress(Color.red(color) * 100 / 255);
        greenSeekBar.setProgress(Color.green(color) * 100 / 255);
        blueSeekBar.setProgress(Color.blue(color) * 100 / 255);

        // One listener serves all four bars; it reads every bar rather than only the moved one, so
        // each change rebuilds the whole color.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The reverse scaling also truncates: progress 50 gives 50*255/100 = 127, so a
                // channel of 128 comes back as 127.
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
        // The listeners are attached only after the setProgress calls above, so setting the
        // initial positions does not trigger a rebuild.
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistValue();
        }

        // Reloading from storage discards an unconfirmed edit, so after a cancel the next opening
        // shows the saved value.
        color = getPersistedInt(defaultColor);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoreValue is false, defaultValue comes from onGetDefaultValue and is cast to
        // Integer. Both branches call persistValue, so the icon is built either way.
        if (restoreValue) {
            color = getPersistedInt(defaultColor);
        } else {
            color = (Integer) defaultValue;
        }
        persistValue();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, falling back to defaultColor when the attribute has no
        // usable value.
        return a.getInt(index, defaultColor);
    }

    /**
     * Called on a confirmed dialog and during initialization.
     */
    private void persistValue() {
        persistInt(color);

        setIcon(createIcon());
        // Lets dependent preferences re-evaluate their enabled state.
        notifyDependencyChange(shouldDisableDependents());
        notifyChanged();
    }

    private Drawable createIcon() {
        Drawable drawable;
        // Below Lollipop the icon is a plain ColorDrawable. From Lollipop on, the color is painted
        // into a 64×64 bitmap, giving the icon a fixed size, which a ColorDrawable does not
        // report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = new ColorDrawable(color);
        } else {
            int bitmapSize = 64;
            Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(color);
            canvas.drawRect(new Rect(0, 0, bitmapSize, bitmapSize), paint);
            drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        }
        return drawable;
    }
}
