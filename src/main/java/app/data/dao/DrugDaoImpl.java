/*
 * Implements DrugDao with prepared SQL. The constructor builds one adapter per write, each binding
 * entity fields to numbered placeholders, plus a shared delete-all statement that DeleteAllDrugs
 * borrows. Every write asserts it is not inside a suspending transaction, runs its adapter between
 * beginTransaction and endTransaction, and marks success only after the adapter returns, so a
 * thrown SQLite error rolls the write back. Reads build a pooled query with drugsQuery and turn
 * cursor rows into Drugs with readDrugs.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.DrugUpdate;
import app.model.Drugs;
import app.model.Notifications;
import app.model.NotificationDelete;

/** DrugDao in the form Room generates: entity adapters and shared statements over roomDatabase. */
public final class DrugDaoImpl extends DrugDao {

    public final EntityInsertionAdapter<Notifications> notificationInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<NotificationDelete> notificationDeleteAdapter;
    public final EntityInsertionAdapter<Drugs> drugInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<Drugs> drugUpdateAdapter;
    /** Moves a drug to another appointment id (DrugUpdate is the partial entity id + appointment_id). */
    public final EntityDeletionOrUpdateAdapter<DrugUpdate> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<Drugs> drugDeleteAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public DrugDaoImpl(RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.notificationInsertAdapter = new EntityInsertionAdapter<Notifications>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so a notification built with id 0
                // is inserted without an explicit key. OR ABORT makes a constraint conflict throw.
                return "INSERT OR ABORT INTO `notification` (`id`,`title`,`message`,`status`,`app_date`,`app_id`,`patient_name`,`patient_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notifications value) {
                // The placeholder order must match the column list: id at 1, then the seven text
                // fields at 2 to 8.
                stmt.bindLong(1, value.notificationId);
                bindText(stmt, 2, value.title);
                bindText(stmt, 3, value.message);
                bindText(stmt, 4, value.status);
                bindText(stmt, 5, value.appDate);
                bindText(stmt, 6, value.appId);
                bindText(stmt, 7, value.patientName);
                bindText(stmt, 8, value.patientId);
            }
        };
        this.notificationDeleteAdapter = new EntityDeletionOrUpdateAdapter<NotificationDelete>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notification` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationDelete value) {
                // A null id binds NULL, and id = NULL matches no row in SQL, so such a delete
                // removes nothing.
                if (value.notificationId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.notificationId);
                }
            }
        };
        this.drugInsertAdapter = new EntityInsertionAdapter<Drugs>(roomDatabase) {
            @Override
            public String createQuery() {
                // The same nullif rule applies here: a Drugs with drugsId 0 gets its key from the
                // database, and insertDrug returns the new row id.
                return "INSERT OR ABORT INTO `drugs` (`id`,`appointment_id`,`brand_id`,`brand_name`,`generic_id`,`generic_name`,`company_id`,`company_name`,`strength`,`form`,`dose`,`duration`,`instruction`,`advice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Drugs value) {
                bindDrug(stmt, value);
            }
        };
        this.drugUpdateAdapter = new EntityDeletionOrUpdateAdapter<Drugs>(roomDatabase) {
            @Override
            public String createQuery() {
                // There are fifteen placeholders. Placeholders 1 to 14 set every column and 15
                // selects the row, so the id is written back unchanged.
                return "UPDATE OR ABORT `drugs` SET `id` = ?,`appointment_id` = ?,`brand_id` = ?,`brand_name` = ?,`generic_id` = ?,`generic_name` = ?,`company_id` = ?,`company_name` = ?,`strength` = ?,`form` = ?,`dose` = ?,`duration` = ?,`instruction` = ?,`advice` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Drugs value) {
                bindDrug(stmt, value);
                // The WHERE key repeats the id bound at 1. For drugsId 7 the statement sets id = 7
                // where id = 7, and a drug not yet stored matches no row.
                stmt.bindLong(15, value.drugsId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DrugUpdate>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only id and appointment_id change; the other drug columns keep their stored
                // values.
                return "UPDATE OR ABORT `drugs` SET `id` = ?,`appointment_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DrugUpdate value) {
                // The id goes to both 1 and 3, and a null id binds NULL to the WHERE key, which
                // matches no row.
                if (value.drugUpdateId == null) {
                    stmt.bindNull(1);
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(1, value.drugUpdateId);
                    stmt.bindLong(3, value.drugUpdateId);
                }
                bindText(stmt, 2, value.appointmentId);
            }
        };
        this.drugDeleteAdapter = new EntityDeletionOrUpdateAdapter<Drugs>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `drugs` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Drugs value) {
                // Only the key is bound, so the other fields of the passed Drugs play no part in
                // which row is deleted.
                stmt.bindLong(1, value.drugsId);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM drugs";
            }
        };
    }

    /**
     * Null text is bound as SQL NULL with bindNull instead of being passed to bindString. Indexes
     * are 1-based, as in SQLite.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Binds the 14 drug columns in the order that both the insert and the full update list them.
     * The update depends on this order and adds only index 15.
     */
    static void bindDrug(SupportSQLiteStatement stmt, Drugs value) {
        stmt.bindLong(1, value.drugsId);
        bindText(stmt, 2, value.appointmentId);
        bindText(stmt, 3, value.brandId);
        bindText(stmt, 4, value.brandName);
        bindText(stmt, 5, value.genericId);
        bindText(stmt, 6, value.genericName);
        bindText(stmt, 7, value.companyId);
        bindText(stmt, 8, value.companyName);
        bindText(stmt, 9, value.strength);
        bindText(stmt, 10, value.form);
        bindText(stmt, 11, value.dose);
        bindText(stmt, 12, value.duration);
        bindText(stmt, 13, value.instruction);
        bindText(stmt, 14, value.advice);
    }

    @Override
    public void insertNotification(Notifications notification) {
        // Throws if called while a suspending Room transaction is open on this thread, before this
        // method begins a transaction of its own.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            notificationInsertAdapter.insert(notification);
            // Success is marked only after the insert returns. If the insert throws,
            // endTransaction in finally rolls it back and the exception still reaches the caller.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void deleteNotification(NotificationDelete notification) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // handle returns the number of rows deleted, and that count is dropped here, so
            // callers cannot tell whether a row matched.
            notificationDeleteAdapter.handle(notification);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public long insertDrug(Drugs drug) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The id is read inside the transaction and returned only after success is marked; a
            // conflict under OR ABORT throws instead of returning.
            long id = drugInsertAdapter.insertAndReturnId(drug);
            roomDatabase.setTransactionSuccessful();
            return id;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void updateDrugs(Drugs drug) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            drugUpdateAdapter.handle(drug);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void deleteDrugs(Drugs drug) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            drugDeleteAdapter.handle(drug);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public List<Drugs> getDrugsForAppointment(String appointmentId) {
        // The query is returned to RoomSQLiteQuery's pool in finally, after the whole list has
        // been read.
        RoomSQLiteQuery statement = drugsQuery(appointmentId);
        roomDatabase.assertNotSuspendingTransaction();
        try {
            return readDrugs(statement);
        } finally {
            statement.release();
        }
    }

    @Override
    public LiveData<List<Drugs>> getDrugsForAppointmentLive(String appointmentId) {
        // Here the query outlives the call: the callable reruns readDrugs on the same bound query
        // each time the drugs table is invalidated, so release waits for finalize.
        final RoomSQLiteQuery statement = drugsQuery(appointmentId);
        // Watches only the drugs table and does not wrap its reads in a transaction (false);
        // nothing is queried until the LiveData becomes active.
        return roomDatabase.getInvalidationTracker().createLiveData(new String[]{"drugs"}, false,
                new Callable<List<Drugs>>() {
                    @Override
                    public List<Drugs> call() {
                        return readDrugs(statement);
                    }

                    @Override
                    protected void finalize() {
                        statement.release();
                    }
                });
    }

    /**
     * Takes a pooled query with one argument slot and binds the appointment id, or NULL for null.
     * Since appointment_id = NULL matches no row, a null id yields an empty list.
     */
    static RoomSQLiteQuery drugsQuery(String appointmentId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM drugs WHERE appointment_id = ?", 1);
        if (appointmentId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, appointmentId);
        }
        return statement;
    }

    List<Drugs> readDrugs(RoomSQLiteQuery statement) {
        final Cursor cursor = DBUtil.query(roomDatabase, statement, false, null);
        try {
            // Column positions are looked up once by name before rows are read, and a missing
            // column throws IllegalArgumentException; entry i of columns belongs to names[i].
            final int[] columns = new int[14];
            final String[] names = {"id", "appointment_id", "brand_id", "brand_name", "generic_id", "generic_name",
                    "company_id", "company_name", "strength", "form", "dose", "duration", "instruction", "advice"};
            for (int i = 0; i < names.length; i++) {
                columns[i] = CursorUtil.getColumnIndexOrThrow(cursor, names[i]);
            }
            final List<Drugs> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new Drugs(cursor.getInt(columns[0]), cursor.getString(columns[1]),
                        cursor.getString(columns[2]), cursor.getString(columns[3]), cursor.getString(columns[4]),
                        cursor.getString(columns[5]), cursor.getString(columns[6]), cursor.getString(columns[7]),
                        cursor.getString(columns[8]), cursor.getString(columns[9]), cursor.getString(columns[10]),
                        cursor.getString(columns[11]), cursor.getString(columns[12]), cursor.getString(columns[13])));
            }
            return result;
        } finally {
            // Closed in finally, so the cursor is freed even when a column lookup throws.
            cursor.close();
        }
    }
}
