/*
 * Lets the user browse device storage and import a chosen XML or OPML feed file. Browsing starts
 * at the root picked in the constructor. Each tap in onFileSelected either changes directory or
 * passes the file to the injected OpmlHandler and closes the dialog. mCurrent, mFiles and
 * mFileNames describe the directory on screen and must match the adapter, because list positions
 * are mapped back into mFiles.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.util.OpmlHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ModernImportFeedDialog extends DialogFragment {
    public static final String TAG = ModernImportFeedDialog.class.getSimpleName();

    private static final String UP = "..";
    /**
     * Matches names with no whitespace that end in .xml or .opml in any case; for example,
     * feeds.OPML passes but my feeds.opml does not.
     */
    private static final String FILENAME_EXP = "([^\\s]+(\\.(?i)(xml|opml))$)";

    private File mRoot;
    private File mCurrent;

    private File[] mFiles;
    private List<String> mFileNames;

    private ArrayAdapter<String> mAdapter;
    private FileFilter mFileFilter;

    private OpmlHandler opmlHandler;

    public ModernImportFeedDialog() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // External storage is the root only when it is mounted; otherwise the app's internal
            // files directory is used, and no .. entry is ever offered above the root.
            mRoot = Environment.getExternalStorageDirectory();
        } else {
            mRoot = App.getAppContext().getFilesDir();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection has to happen here, before any tap can reach opmlHandler.
        App.getAppComponent().inject(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.import_dialog_title);
        builder.setCancelable(true);

        builder.setNegativeButton(android.R.string.cancel, null);

        mCurrent = mRoot;
        mFileFilter = ModernImportFeedDialog::isImportable;

        mFiles = mCurrent.listFiles(mFileFilter);
        // An unreadable root lists as null and is shown like an empty one.
        if (mFiles == null) {
            mFiles = new File[0];
        }
        mFileNames = new ArrayList<>();
        for (File file : mFiles) {
            mFileNames.add(file.getName());
        }

        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mFileNames);
        builder.setSingleChoiceItems(mAdapter, 0, this::onFileSelected);
        return builder.create();
    }

    static boolean isImportable(File file) {
        if (!file.isDirectory()) {
            return file.getName().matches(FILENAME_EXP);
        } else {
            // Directories always pass, so the user can descend into them.
            return true;
        }
    }

    void onFileSelected(DialogInterface dialogInterface, int position) {
        // The .. entry moves to the parent and rebuilds the list, adding .. again unless the
        // parent is the root.
        if (mFileNames.get(position).equals(UP)) {
            mCurrent = mCurrent.getParentFile();
            mAdapter.clear();
            mFiles = mCurrent.listFiles(mFileFilter);
            mFileNames = new ArrayList<>();
            if (!mCurrent.equals(mRoot)) {
                mFileNames.add(UP);
            }
            for (File file : mFiles) {
                mFileNames.add(file.getName());
            }
            mAdapter.addAll(mFileNames);
        } else {
            // When .. heads the list it takes position 0, so positions shift by one; for example,
            // with [.., a.opml, sub], position 2 selects mFiles[1], which is sub.
            if (mFileNames.contains(UP)) {
                mCurrent = mFiles[position - 1];
            } else {
                mCurrent = mFiles[position];
            }

            if (mCurrent.isFile()) {
                // Every listed plain file already passed isImportable, so it is imported by
                // absolute path.
                opmlHandler.importFromFile(mCurrent.getAbsolutePath());
                dialogInterface.dismiss();
            } else if (mCurrent.isDirectory()) {
                File[] newFiles = mCurrent.listFiles(mFileFilter);
                // A directory that cannot be listed leaves the current listing and directory as
                // they were.
                if (newFiles == null) {
                    mCurrent = mCurrent.getParentFile();
                    return;
                }
                mAdapter.clear();
                mFiles = newFiles;
                mFileNames = new ArrayList<>();
                mFileNames.add(UP);
                for (File file : mFiles) {
                    mFileNames.add(file.getName());
                }
                mAdapter.addAll(mFileNames);
            }
        }
    }

    @Inject
    void setOpmlHandler(OpmlHandler opmlHandler) {
        this.opmlHandler = opmlHandler;
    }
}
