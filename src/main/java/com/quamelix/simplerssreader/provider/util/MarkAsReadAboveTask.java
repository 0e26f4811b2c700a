/*
 * Marks as read every unread news entry dated after a given entry, or before it when sorting
 * oldest first, and reports failure with a toast. The sort method is read from preferences when
 * the task is built. The entry's pub_date is looked up in the background, and callback shows the
 * error message when that lookup or the sort choice failed.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;

class MarkAsReadAboveTask extends DataManageTask {
    private final long entryId;
    private final PrefsUtility.SortMethod sortMethod;
    private boolean errorFlag;

    MarkAsReadAboveTask(long entryId) {
        this.entryId = entryId;
        // Captured at construction, so a preference change after the task is built does not affect
        // it.
        this.sortMethod = prefsUtility.getSortMethod();
    }

    private long readEntryDate() {
        // Stays -1 for a null cursor or an empty result, and executeInBackground treats any
        // negative date as an error.
        long pubDate = -1;
        Cursor c = context.getContentResolver().query(
                RssUriHelper.getNewsEntryUri(this.entryId),
                new String[]{"pub_date"},
                null,
                null,
                null
        );
        if (c != null) {
            if (c.moveToFirst()) {
                pubDate = c.getLong(0);
            }
            c.close();
        }
        return pubDate;
    }

    @Override
    protected void callback() {
        if (this.errorFlag) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void executeInBackground() {
        long date = readEntryDate();
        if (date < 0) {
            this.errorFlag = true;
            return;
        }
        final StringBuilder selection = new StringBuilder("pub_date");
        // For example, BY_NEWEST with date 1000 yields pub_date>1000 AND read_flag=0, while
        // BY_OLDEST yields pub_date<1000 AND read_flag=0.
        switch (this.sortMethod) {
            case BY_NEWEST:
                selection.append('>').append(date);
                break;
            case BY_OLDEST:
                selection.append('<').append(date);
                break;
            case FAVORITES_ONLY:
                selection.append('>').append(date);
                break;
            // Any other sort method sets the error flag and changes nothing.
            default:
                this.errorFlag = true;
                return;
        }
        selection.append(" AND ").append("read_flag").append("=0");
        final ContentValues values = new ContentValues();
        values.put("read_flag", 1);
        // The update targets the whole news URI, so matching entries from every feed are marked
        // read.
        context.getContentResolver().update(
                RssUriHelper.URI_NEWS, values, selection.toString(), null);
    }
}
