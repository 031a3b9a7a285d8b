/*
 * Turns every row of a notification query into a Notifications object. The query arrives already
 * bound and is kept in a field, so each call runs it again. The pooled query is released only when
 * this object is finalized.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.Notifications;

/** Reads the rows of a notification query; the LiveData of the latest notification runs it. */
public final class NotificationQuery implements Callable<List<Notifications>> {

    public final DrugDao dao;
    public final RoomSQLiteQuery statement;

    public NotificationQuery(DrugDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Notifications> call() {
        // Runs on the DAO's database without copying the cursor or passing a cancellation signal.
        final Cursor cursor = DBUtil.query(dao.roomDatabase, statement, false, null);
        try {
            // All eight column indexes are found before any row is read, so a query that lacks any
            // of them throws before a single object is built.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int appDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_date");
            final int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
            final int patientNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "patient_name");
            final int patientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "patient_id");
            // No matching rows gives an empty list, and the cursor is closed in finally either
            // way.
            final List<Notifications> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new Notifications(cursor.getInt(idIndex), cursor.getString(titleIndex),
                        cursor.getString(messageIndex), cursor.getString(statusIndex), cursor.getString(appDateIndex),
                        cursor.getString(appIdIndex), cursor.getString(patientNameIndex), cursor.getString(patientIdIndex)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        statement.release();
    }
}
