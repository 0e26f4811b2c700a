/*
 * Popup for list display options (sort order, dark theme, show read items, rich list, groups)
 * stored through PrefsUtility. The constructor injects the preferences and inflates the layout. It
 * requires the activity to implement ActivityViewChangeListener and casts the news_list_fragment
 * fragment to SelectedDataChangedListener. It then sets the controls from stored preferences and
 * only afterwards attaches listeners. Each change is saved first, then reported either to the
 * activity (theme, groups) or to the fragment so it reloads the list.
 */
package com.quamelix.simplerssreader.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

public class SortPopupWindow extends PopupWindow {

    /**
     * Implemented by the host activity; onGroupsStateChanged receives the new checkbox value.
     */
    public interface ActivityViewChangeListener {
        void onGroupsStateChanged(boolean groupsEnabled);
        void onThemeChanged();
    }

    /**
     * Implemented by the news list fragment; called after a sort or filter preference is saved so
     * the list is redrawn.
     */
    public interface SelectedDataChangedListener {
        void onSelectedDataChanged();
    }

    /**
     * Set through setter injection in the constructor; it stays null until then.
     */
    private PrefsUtility prefsUtility;

    /**
     * News list fragment listener notified when the displayed data settings change
     */
    private SelectedDataChangedListener selectedDataChangedListener;

    /**
     * Current activity UI change listener
     */
    private ActivityViewChangeListener activityViewChangeListener;

    public SortPopupWindow(FragmentActivity activity) {
        super(activity);

        // Must run before the preference reads below, which would otherwise hit a null
        // prefsUtility.
        App.getAppComponent().inject(this);

        LayoutInflater li = LayoutInflater.from(activity);
        // Inflated with no parent, so the window size is set explicitly on the next lines instead
        // of coming from the layout root.
        View popup = li.inflate(R.layout.popup_sort, null);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(popup);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Outside touches are allowed and the window takes focus, so tapping outside or pressing
        // Back can close the popup.
        setFocusable(true);

        // try to cast the context
        try {
            activityViewChangeListener = (ActivityViewChangeListener)activity;
        } catch (ClassCastException c) {
            // A host activity without the interface fails construction here, not later on first
            // use.
            throw new IllegalArgumentException("Unimplemented interface 'ActivityViewChangeListener'");
        }

        // try to cast fragment
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            android.support.v4.app.Fragment newsListFragment = fm.findFragmentById(R.id.news_list_fragment);
            // If no fragment has that id, findFragmentById returns null and casting null succeeds,
            // so the listener stays null; that is why every call to it below is null-checked.
            selectedDataChangedListener = (SelectedDataChangedListener)newsListFragment;
        } catch (ClassCastException c) {
            throw new IllegalArgumentException("Unimplemented interface 'SelectedDataChangedListener'");
        }

        // Option controls of the popup
        RadioGroup sortRadioGroup = popup.findViewById(R.id.sort_radio_group);
        CheckBox darkThemeCheckbox = popup.findViewById(R.id.dark_theme_checkbox);
        CheckBox showReadCheckbox = popup.findViewById(R.id.show_read_checkbox);
        CheckBox richListCheckbox = popup.findViewById(R.id.rich_list_checkbox);
        CheckBox groupsCheckbox = popup.findViewById(R.id.groups_checkbox);

        // Newest takes precedence, favorites is checked only when not sorting by newest, and any
        // other method selects oldest.
        if (prefsUtility.shouldSortByNewest()) {
            sortRadioGroup.check(R.id.radio_newest);
        } else if (prefsUtility.getSortMethod() == PrefsUtility.SortMethod.FAVORITES_ONLY) {
            sortRadioGroup.check(R.id.radio_favorite);
        } else {
            sortRadioGroup.check(R.id.radio_oldest);
        }

        // Initial states are set before any listener is attached, so seeding the controls does not
        // fire onCheckChanged or onSortChanged and write the same values back.
        darkThemeCheckbox.setChecked(prefsUtility.isDarkThemeEnabled());
        groupsCheckbox.setChecked(prefsUtility.isGroupsEnabled());
        showReadCheckbox.setChecked(prefsUtility.shouldShowRead());
        richListCheckbox.setChecked(prefsUtility.isRichListEnabled());

        sortRadioGroup.setOnCheckedChangeListener(this::onSortChanged);

        // Universal listener for all check boxes
        CompoundButton.OnCheckedChangeListener checkListener = this::onCheckChanged;

        // Assign listeners
        darkThemeCheckbox.setOnCheckedChangeListener(checkListener);
        groupsCheckbox.setOnCheckedChangeListener(checkListener);
        showReadCheckbox.setOnCheckedChangeListener(checkListener);
        richListCheckbox.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Handles any changes to toggle options
     */
    void onCheckChanged(final CompoundButton compoundButton, final boolean value) {
        switch (compoundButton.getId()) {
            case R.id.dark_theme_checkbox:
                // Theme changes notify the activity and return early, so the fragment refresh at
                // the end is skipped.
                prefsUtility.setDarkThemeEnabled(value);
                // we call a listener here (activity)
                if (activityViewChangeListener != null) {
                    activityViewChangeListener.onThemeChanged();
                    // and then we dismiss this Sort PopupWindow only when API >= 26
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The popup closes itself only on API 26 and above; on older versions it
                        // stays open after the theme change.
                        dismiss();
                    }
                }
                return;

            case R.id.show_read_checkbox:
                prefsUtility.setShouldShowRead(value);
                // Show-read and rich-list leave the switch with break, so they fall through to the
                // fragment refresh below.
                break;

            case R.id.rich_list_checkbox:
                prefsUtility.setRichListEnabled(value);
                break;

            // Groups go to the activity only; the early return skips the fragment refresh.
            case R.id.groups_checkbox:
                prefsUtility.setGroupsEnabled(value);
                // we call a listener here (activity)
                if (activityViewChangeListener != null) {
                    activityViewChangeListener.onGroupsStateChanged(value);
                }
                // don't trigger a redraw if changing the groups visibility
                return;
        }

        // update the data in fragment
        // which will force data to be re-drawn
        if (selectedDataChangedListener != null) {
            // Also reached when the id matches no case, so an unknown checkbox still triggers a
            // reload.
            selectedDataChangedListener.onSelectedDataChanged();
        }
    }

    /**
     * Handles sort order change
     * @param radioGroup the associated radio group
     * @param buttonId radio button selected
     */
    void onSortChanged(final RadioGroup radioGroup, int buttonId) {
        PrefsUtility.SortMethod method;

        // Any id not listed maps to oldest; for example a cleared group passes -1, and oldest is
        // saved.
        switch (buttonId) {
            case R.id.radio_newest:
                method = PrefsUtility.SortMethod.BY_NEWEST;
                break;

            case R.id.radio_oldest:
                method = PrefsUtility.SortMethod.BY_OLDEST;
                break;

            case R.id.radio_favorite:
                method = PrefsUtility.SortMethod.FAVORITES_ONLY;
                break;

            default:
                method = PrefsUtility.SortMethod.BY_OLDEST;
        }

        // The preference is saved before the fragment is told, so the reload reads the new order.
        prefsUtility.setSortMethod(method);

        // update the data in fragment which will force data to be re-drawn
        if (selectedDataChangedListener != null) {
            selectedDataChangedListener.onSelectedDataChanged();
        }
    }

    /**
     * Set the PrefsUtility
     *
     * @param prefsUtility The PrefsUtility
     */
    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        // Called by the members injector during App.getAppComponent().inject(this) in the
        // constructor.
        this.prefsUtility = prefsUtility;
    }

}
