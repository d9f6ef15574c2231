// Replacement of the StorageChooser file picker (not served by any registry): a dialog listing folders to pick a file.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageChooser {
    public interface OnSelectListener {
        void onSelect(String path);
    }

    private Activity activity;
    private boolean allowCustomPath;
    private boolean showHidden;
    private String type = "file";
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Opens the storage root; without a custom path the user stays below it.
     */
    public void show() {
        showDir(Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the folder: ".." goes up, a folder opens, a file is handed to onSelect. For any type
     * but "file" the positive button picks the folder shown.
     */
    private void showDir(final File dir) {
        final List<File> entries = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files)
                if (showHidden || !f.getName().startsWith("."))
                    entries.add(f);
        }
        final boolean canGoUp = dir.getParentFile() != null &&
                (allowCustomPath || !dir.equals(Environment.getExternalStorageDirectory()));
        if (canGoUp)
            entries.add(0, dir.getParentFile());
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = canGoUp && i == 0 ? ".." : entries.get(i).getName() + (entries.get(i).isDirectory() ? "/" : "");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(dir.getAbsolutePath())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File f = entries.get(which);
                        if (f.isDirectory())
                            showDir(f);
                        else if (onSelectListener != null)
                            onSelectListener.onSelect(f.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (!"file".equals(type))
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onSelectListener != null)
                        onSelectListener.onSelect(dir.getAbsolutePath());
                }
            });
        builder.show();
    }

    public static class Builder {
        private final StorageChooser chooser = new StorageChooser();

        public Builder withActivity(Activity activity) {
            chooser.activity = activity;
            return this;
        }

        /**
         * The fragment manager is ignored, and the chooser is a plain AlertDialog built from the
         * activity. The library instead shows its chooser as a dialog fragment through this
         * manager.
         */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder allowCustomPath(boolean allowCustomPath) {
            chooser.allowCustomPath = allowCustomPath;
            return this;
        }

        public Builder showHidden(boolean showHidden) {
            chooser.showHidden = showHidden;
            return this;
        }

        public Builder setType(String type) {
            chooser.type = type;
            return this;
        }

        public StorageChooser build() {
            return chooser;
        }
    }
}
