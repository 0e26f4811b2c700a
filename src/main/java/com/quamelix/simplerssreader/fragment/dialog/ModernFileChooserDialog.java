/*
 * Base dialog for picking a file from external storage, with two concrete pickers. One imports an
 * OPML or XML feed list through OpmlHandler; the other restores settings from a .back file through
 * PrefsUtility and reports the outcome in a toast. Each factory method stores the pattern for
 * acceptable file names in the arguments, and onCreateDialog reads it and builds the browser, so a
 * picker created without a factory fails there with IllegalArgumentException. Browsing climbs on
 * '..', descends into folders, and on a file calls onFileChosen and then closes the dialog. Each
 * subclass injects its own helper in onCreate.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class ModernFileChooserDialog extends DialogFragment {

    public static final String TAG = ModernFileChooserDialog.class.getSimpleName();

    private static final String UP = "..";
    private static final String ARG_FILENAME_REG_EXP = "filename_regular_expression";

    /**
     * Both patterns require a name with no whitespace and match the whole name: 'feeds.XML' fits
     * the first, 'prefs.back' the second, and 'my prefs.back' neither.
     */
    private static final String OPML_FILES_REG_EXP = "([^\\s]+(\\.(?i)(xml|opml))$)";
    private static final String SETTINGS_BACKUP_FILES_REG_EXP = "([^\\s]+(\\.(?i)(back))$)";

    private File rootFile;
    private File currentFile;
    private FileFilter fileFilter;

    private List<String> fileNames;
    private File[] files;
    private ArrayAdapter<String> filesAdapter;

    public static OpmlChooser newOpmlChooser() {
        OpmlChooser opmlChooser = new OpmlChooser();
        Bundle args = new Bundle();
        args.putString(ARG_FILENAME_REG_EXP, OPML_FILES_REG_EXP);
        opmlChooser.setArguments(args);
        return opmlChooser;
    }

    public static SettingsBackupChooser newSettingsBackupChooser() {
        SettingsBackupChooser sbChooser = new SettingsBackupChooser();
        Bundle args = new Bundle();
        args.putString(ARG_FILENAME_REG_EXP, SETTINGS_BACKUP_FILES_REG_EXP);
        sbChooser.setArguments(args);
        return sbChooser;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        String regularExp = args.getString(ARG_FILENAME_REG_EXP);
        if (regularExp == null) {
            throw new IllegalArgumentException("No argument with filename regular expression");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.import_dialog_title);
        builder.setCancelable(true);
        builder.setNegativeButton(android.R.string.cancel, null);

        rootFile = Environment.getExternalStorageDirectory();
        currentFile = rootFile;

        // The pattern is captured once per dialog creation; folders always pass, so they stay
        // navigable.
        fileFilter = file -> file.isDirectory() || file.getName().matches(regularExp);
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

        // Row 0 starts checked; taps that climb or descend keep the dialog open and only replace
        // the adapter's contents.
        builder.setSingleChoiceItems(filesAdapter, 0, (dialog, which) -> {
            if (UP.equals(fileNames.get(which))) { //открываем родительский каталог
                currentFile = currentFile.getParentFile();
                filesAdapter.clear();
                files = currentFile.listFiles(fileFilter);

                fileNames = new ArrayList<>();

                // Climbing back to the root drops the '..' row, so that row can't take the user
                // out of the storage directory.
                if (!currentFile.equals(rootFile)) {
                    fileNames.add(UP); //добавляем ".." для возврата
                }
                for (File file : files) {
                    fileNames.add(file.getName());
                }
                filesAdapter.addAll(fileNames);
                return;
            }

            // A '..' row at position 0 puts the list one ahead of files: in ['..', 'docs',
            // 'a.opml'] row 2 maps to files[1].
            if (fileNames.contains(UP)) {
                currentFile = files[which - 1];
            } else {
                currentFile = files[which];
            }

            if (currentFile.isFile()) {
                // The subclass acts on the file before the dialog is dismissed.
                onFileChosen(currentFile);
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
                // Inside any folder reached by descending, '..' is always the first row, which the
                // which - 1 mapping above relies on.
                fileNames.add(UP);
                for (File file : files) {
                    fileNames.add(file.getName());
                }
                filesAdapter.addAll(fileNames);
            }
        });

        return builder.create();
    }

    /**
     * Called with a file whose name passed the pattern; the dialog closes right after this
     * returns.
     */
    public abstract void onFileChosen(File file);

    /**
     * Restores preferences from the chosen backup file, and the boolean from importAll picks the
     * success or the failure toast.
     */
    public static class SettingsBackupChooser extends ModernFileChooserDialog {

        private PrefsUtility prefsUtility;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            App.getAppComponent().inject(this);
        }

        @Override
        public void onFileChosen(File file) {
            int message = prefsUtility.importAll(file) ?
                    R.string.settings_imported :
                    R.string.error_import_settings;
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Inject
        void setPrefsUtility(PrefsUtility prefsUtility) {
            this.prefsUtility = prefsUtility;
        }
    }

    /**
     * Imports the chosen feed list by its absolute path and shows no message of its own.
     */
    public static class OpmlChooser extends ModernFileChooserDialog {

        private OpmlHandler opmlHandler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            App.getAppComponent().inject(this);
        }

        @Override
        public void onFileChosen(File file) {
            opmlHandler.importFromFile(file.getAbsolutePath());
        }

        @Inject
        void setOpmlHandler(OpmlHandler opmlHandler) {
            this.opmlHandler = opmlHandler;
        }
    }
}
