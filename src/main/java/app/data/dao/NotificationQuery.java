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
        final Cursor cursor = DBUtil.query(dao.roomDatabase, statement, false, null);
        try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int message = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            final int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int appDate = CursorUtil.getColumnIndexOrThrow(cursor, "app_date");
            final int appId = CursorUtil.getColumnIndexOrThrow(cursor, "app_id");
            final int patientName = CursorUtil.getColumnIndexOrThrow(cursor, "patient_name");
            final int patientId = CursorUtil.getColumnIndexOrThrow(cursor, "patient_id");
            final List<Notifications> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new Notifications(cursor.getInt(id), cursor.getString(title), cursor.getString(message),
                        cursor.getString(status), cursor.getString(appDate), cursor.getString(appId),
                        cursor.getString(patientName), cursor.getString(patientId)));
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
