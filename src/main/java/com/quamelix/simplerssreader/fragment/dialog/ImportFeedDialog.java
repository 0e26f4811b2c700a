/*
 * Lets the user browse external storage for an OPML or XML file and imports the chosen one through
 * OpmlHandler. Browsing starts at the storage root. The shown names in fileNames and the File
 * objects in files are kept in step, and below the root a leading '..' row shifts list positions
 * by one. Tapping '..' climbs a level, tapping a folder descends into it, and tapping a file
 * imports it and closes the dialog. The handler is injected in onCreate, which runs before
 * onCreateDialog.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.util.OpmlHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ImportFeedDialog extends DialogFragment {

    private OpmlHandler opmlHandler;

    private static final String UP = "..";
    /**
     * Accepted names contain no whitespace and end in .xml or .opml in any letter case; matches()
     * tests the whole name, so 'feeds.OPML' passes and 'my feeds.xml' does not.
     */
    private static final String FILENAME_EXP = "([^\\s]+(\\.(?i)(xml|opml))$)";

    public static final String TAG = ImportFeedDialog.class.getSimpleName();

    private File rootFile;
    private File currentFile;
    private FileFilter fileFilter;

    private List<String> fileNames;
    private File[] files;
    private ArrayAdapter<String> filesAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.import_dialog_title);
        builder.setCancelable(true);
        builder.setNegativeButton(android.R.string.cancel, null);

        rootFile = Environment.getExternalStorageDirectory();
        currentFile = rootFile;

        // Folders always pass the filter so they can be opened; other files pass only when the
        // name fits FILENAME_EXP.
        fileFilter = file -> file.isDirectory() || file.getName().matches(FILENAME_EXP);
        files = currentFile.listFiles(fileFilter);
        // An unreadable root lists as null and is shown like an empty one.
        if (files == null) {
            files = new File[0];
        }
        fileNames = new ArrayList<>();
        for (File file : files) {
            fileNames.add(file.getName());
        }

        filesAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, fileNames);

        // Row 0 starts checked; the listener decides on each tap whether to climb, descend or
        // import, and leaves the dialog open for the first two.
        builder.setSingleChoiceItems(filesAdapter, 0, (dialog, which) -> {
            if (fileNames.get(which).equals(UP)) { //открываем родительский каталог
                currentFile = currentFile.getParentFile();
                filesAdapter.clear();
                files = currentFile.listFiles(fileFilter);

                fileNames = new ArrayList<>();

                // At the root no '..' row is offered, so the '..' row never climbs above the
                // storage directory.
                if (!currentFile.equals(rootFile)) {
                    fileNames.add(UP); //добавляем ".." для возврата
                }
                for (File file : files) {
                    fileNames.add(file.getName());
                }
                filesAdapter.addAll(fileNames);
                return;
            }

            // With a '..' row at position 0 the files array is one behind the list: in ['..', 'a',
            // 'b.opml'] tapping row 2 picks files[1], which is b.opml.
            if (fileNames.contains(UP)) {
                currentFile = files[which - 1];
            } else {
                currentFile = files[which];
            }

            if (currentFile.isFile()) {
                opmlHandler.importFromFile(currentFile.getAbsolutePath());
                dialog.dismiss();
            } else if (currentFile.isDirectory()) {
                File[] listFiles = currentFile.listFiles(fileFilter);
                // listFiles returns null for a directory that cannot be read, and the shown list
                // and the current directory are then left as they were.
                if (listFiles == null) {
                    currentFile = currentFile.getParentFile();
                    return;
                }

                filesAdapter.clear();
                files = listFiles;
                fileNames = new ArrayList<>();
                fileNames.add(UP);
                for (File file : files) {
                    fileNames.add(file.getName());
                }
                filesAdapter.addAll(fileNames);
            }
        });

        return builder.create();
    }

    @Inject
    void setOpmlHandler(OpmlHandler opmlHandler) {
        this.opmlHandler = opmlHandler;
    }
}
