/*
 * Gives Room the concrete schema and wiring for PhysicianDB, covering the two tables notification
 * and drugs. createOpenHelper supplies the callbacks Room runs when a file is opened: create the
 * tables on a fresh file, drop them, validate an existing file column by column, and record the
 * open database. createInvalidationTracker names the tables whose changes observers can watch.
 * clearAllTables empties both tables in one transaction. getPhysicianDao lazily creates a single
 * DrugDaoImpl bound to this database, so DAO access works only once init has been called with a
 * configuration.
 */
package com.talrira.mDoctorPhysician.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.data.dao.DrugDao;
import app.data.dao.DrugDaoImpl;

public final class PhysicianDB_Impl extends PhysicianDB {
    public static final int ZERO;
    /**
     * Volatile so that the unlocked null check in getPhysicianDao sees a DAO that was fully
     * created by another thread.
     */
    public volatile DrugDao dao;

    static {
        ZERO = 0;
    }

    // Creates the tables on first open and validates the existing schema against the expected one.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The Delegate argument is the schema version, 1; the open helper compares it with the
        // version stored in the file to decide between creating and upgrading.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase database = _db;
                // Every column except the autoincrement id is nullable TEXT, and onValidateSchema
                // expects exactly these definitions.
                database.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `message` TEXT, `status` TEXT, `app_date` TEXT, `app_id` TEXT, `patient_name` TEXT, `patient_id` TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `drugs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appointment_id` TEXT, `brand_id` TEXT, `brand_name` TEXT, `generic_id` TEXT, `generic_name` TEXT, `company_id` TEXT, `company_name` TEXT, `strength` TEXT, `form` TEXT, `dose` TEXT, `duration` TEXT, `instruction` TEXT, `advice` TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the first hash passed to RoomOpenHelper below,
                // or a later open of this file will see an identity mismatch.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd6c3cdad7019486367b9b3e0e19d1cbe')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `notification`");
                _db.execSQL("DROP TABLE IF EXISTS `drugs`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection in the base class before the invalidation tracker is
                // initialized on the same connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each expected column records its name, type, NOT NULL flag, primary-key position
                // (1 for id, 0 for the rest), default value (null) and origin.
                final HashMap<String, TableInfo.Column> _columnsnotification = new HashMap<String, TableInfo.Column>(8);
                _columnsnotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsnotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsnotification.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsnotification.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsnotification.put("app_date", new TableInfo.Column("app_date", "TEXT", false, 0, null, 1));
                _columnsnotification.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
                _columnsnotification.put("patient_name", new TableInfo.Column("patient_name", "TEXT", false, 0, null, 1));
                _columnsnotification.put("patient_id", new TableInfo.Column("patient_id", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysnotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesnotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infonotification = new TableInfo("notification", _columnsnotification, _foreignKeysnotification, _indicesnotification);
                // Reads the table's actual columns, foreign keys and indices from the open file,
                // for comparison with the expected TableInfo built above.
                final TableInfo _existingnotification = TableInfo.read(_db, "notification");
                // On the first mismatch the check stops and reports both the expected and the
                // found schema, so a faulty notification table is reported before drugs is even
                // read.
                if (!_infonotification.equals(_existingnotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification(com.talrira.mDoctorPhysician.db.entities.Notification).\n"
                            + " Expected:\n" + _infonotification + "\n"
                            + " Found:\n" + _existingnotification);
                }
                // The drugs table is checked the same way, with 14 columns of which only id is
                // part of the primary key.
                final HashMap<String, TableInfo.Column> _columnsdrugs = new HashMap<String, TableInfo.Column>(14);
                _columnsdrugs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsdrugs.put("appointment_id", new TableInfo.Column("appointment_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("brand_id", new TableInfo.Column("brand_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("brand_name", new TableInfo.Column("brand_name", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("generic_id", new TableInfo.Column("generic_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("generic_name", new TableInfo.Column("generic_name", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("company_id", new TableInfo.Column("company_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("strength", new TableInfo.Column("strength", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("form", new TableInfo.Column("form", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("dose", new TableInfo.Column("dose", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("instruction", new TableInfo.Column("instruction", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("advice", new TableInfo.Column("advice", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysdrugs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesdrugs = new HashSet<TableInfo.Index>(0);
                final TableInfo _infodrugs = new TableInfo("drugs", _columnsdrugs, _foreignKeysdrugs, _indicesdrugs);
                final TableInfo _existingdrugs = TableInfo.read(_db, "drugs");
                if (!_infodrugs.equals(_existingdrugs)) {
                    return new RoomOpenHelper.ValidationResult(false, "drugs(com.talrira.mDoctorPhysician.db.entities.Drugs).\n"
                            + " Expected:\n" + _infodrugs + "\n"
                            + " Found:\n" + _existingdrugs);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d6c3cdad7019486367b9b3e0e19d1cbe", "64000136a4453b431e42d1c3ad208eec");
        Context context = config.context;
        String name = config.name;
        // Checked here because the configuration given to init must carry a context for the SQLite
        // helper to open the file.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
        // The factory taken from the configuration (the framework SQLite factory in
        // PhysicianDB.buildDatabase) creates the helper that actually opens the file and drives
        // the callbacks above.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are involved; only writes to notification and drugs are
        // tracked for observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification","drugs");
    }

    @Override
    public void clearAllTables() {
        // Runs on a background thread only, because the delete statements below block until they
        // finish.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Both deletes share one transaction, so either both tables end up empty or neither is
        // changed.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notification`");
            _db.execSQL("DELETE FROM `drugs`");
            // Marks the transaction for commit; if a delete throws first, this line is skipped and
            // endTransaction rolls back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is always closed.
            super.endTransaction();
        }
    }

    @Override
    public DrugDao getPhysicianDao() {
        // The fast path without locking, once the DAO exists.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so threads that race past the first check still
                // share one DrugDaoImpl for this database instance.
                if(dao == null) {
                    dao = new DrugDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
