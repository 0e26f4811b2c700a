/*
 * Shows the about screen: a version line, an HTML description with tappable links, and a menu
 * entry that opens a changelog dialog. onCreate enables the menu and asks the app component to
 * call the two @Inject setters, so AppUtil and HtmlUtility are set before onViewCreated reads
 * them. The changelog action uses a support-library dialog when the host is an AppCompatActivity
 * and a platform dialog otherwise, reusing an instance already found under its tag.
 */
package com.quamelix.simplerssreader.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.dialog.ChangelogDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernChangelogDialogFragment;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.HtmlUtility;

import javax.inject.Inject;

public class AboutFragment extends Fragment {
  private HtmlUtility htmlUtility;
  private AppUtil appUtil;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Injection has to run here, before onViewCreated, which dereferences appUtil and htmlUtility.
    App.getAppComponent().inject(this);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_about, menu);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_about, container, false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true only for the changelog item; every other item returns false so the host can
    // handle it.
    if(item.getItemId() == R.id.action_show_changelog) {
      Activity activity = getActivity();
      // The support DialogFragment needs the support FragmentManager, which only AppCompatActivity
      // offers here; other hosts fall back to the platform manager and dialog class.
      if(activity instanceof AppCompatActivity){
        FragmentManager fragmentManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        DialogFragment changelogDialog = (DialogFragment) fragmentManager.findFragmentByTag(ChangelogDialog.TAG);

        // The tag is looked up first so a dialog already attached is reused rather than a second
        // instance created.
        if (changelogDialog == null)
          changelogDialog = new ChangelogDialog();

        changelogDialog.show(fragmentManager, ChangelogDialog.TAG);
      } else {
        android.app.FragmentManager fragmentManager = activity.getFragmentManager();
        ModernChangelogDialogFragment changelogDialog = (ModernChangelogDialogFragment) fragmentManager.findFragmentByTag(ModernChangelogDialogFragment.TAG);

        if (changelogDialog == null)
          changelogDialog = new ModernChangelogDialogFragment();

        changelogDialog.show(getFragmentManager(), ModernChangelogDialogFragment.TAG);
      }
      return true;
    }
    return false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    TextView versionText = view.findViewById(R.id.version_text);
    TextView aboutText = view.findViewById(R.id.about_description);


    // Builds "<app name> version <versionName>"; for example, a versionName of 2.1 gives "<app
    // name> version 2.1". If the package lookup fails, only the app name is shown.
    StringBuilder version = new StringBuilder(getResources().getString(R.string.app_name));
    final PackageManager packageManager = getActivity().getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
      version.append(" version ").append(packageInfo.versionName);
      // With Pro enabled, " Pro" and a second, indented credit line follow the version.
      if (appUtil.isProEnabled()) {
        version.append(" Pro\n       ✨ Release by Sam Example ✨");
      }
    } catch (PackageManager.NameNotFoundException ignored) {
    }

    aboutText.setText(htmlUtility.fromHtml(getResources().getString(R.string.about_description)));

    // LinkMovementMethod makes the links inside the parsed HTML respond to taps.
    aboutText.setMovementMethod(LinkMovementMethod.getInstance());
    versionText.setText(version.toString());
  }

  @Inject
  void setAppUtil(AppUtil appUtil) {
    this.appUtil = appUtil;
  }

  @Inject
  void setHtmlUtility(HtmlUtility htmlUtility) {
    this.htmlUtility = htmlUtility;
  }
}
