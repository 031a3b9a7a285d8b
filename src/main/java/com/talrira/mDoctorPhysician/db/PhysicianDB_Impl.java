package com.talrira.mDoctorPhysician.db;

import android.content.Context;

import j.u.i_2;
import j.u.k_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.data.local.db.dao.DaoProvider;
import app.data.local.db.dao.DrugDao;

public final class PhysicianDB_Impl extends PhysicianDB {
    public static final int ZERO;
    /**
     * Volatile so the unlocked read in getPhysicianDao sees a fully constructed DrugDao.
     */
    public volatile DaoProvider dao;

    static {
        ZERO = 0;
    }

    // Creates the tables on first open and validates the existing schema against the expected one.
    @Override
    public j.w.a.c e(j.u.c config) {
        final k_2 _openCallback = new k_2(config, new k_2.a(1) {
            @Override
            public void a(j.w.a.b _db) {
                j.w.a.f.a database = (j.w.a.f.a) _db;
                // IF NOT EXISTS leaves tables that are already present untouched.
                database.e.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `message` TEXT, `status` TEXT, `app_date` TEXT, `app_id` TEXT, `patient_name` TEXT, `patient_id` TEXT)");
                database.e.execSQL("CREATE TABLE IF NOT EXISTS `drugs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appointment_id` TEXT, `brand_id` TEXT, `brand_name` TEXT, `generic_id` TEXT, `generic_name` TEXT, `company_id` TEXT, `company_name` TEXT, `strength` TEXT, `form` TEXT, `dose` TEXT, `duration` TEXT, `instruction` TEXT, `advice` TEXT)");
                database.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Repeats the first hash passed to the callback constructor below; INSERT OR
                // REPLACE on the fixed id 42 keeps a single row however often this runs.
                database.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd6c3cdad7019486367b9b3e0e19d1cbe')");
            }

            @Override
            public k_2.b b(j.w.a.b _db) {
                // Each entry mirrors a column of the CREATE statement above; only id carries true
                // and 1, matching its NOT NULL primary key.
                final HashMap<String, j.u.s.c.a> _columnsnotification = new HashMap<String, j.u.s.c.a>(8);
                _columnsnotification.put("id", new j.u.s.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsnotification.put("title", new j.u.s.c.a("title", "TEXT", false, 0, null, 1));
                _columnsnotification.put("message", new j.u.s.c.a("message", "TEXT", false, 0, null, 1));
                _columnsnotification.put("status", new j.u.s.c.a("status", "TEXT", false, 0, null, 1));
                _columnsnotification.put("app_date", new j.u.s.c.a("app_date", "TEXT", false, 0, null, 1));
                _columnsnotification.put("app_id", new j.u.s.c.a("app_id", "TEXT", false, 0, null, 1));
                _columnsnotification.put("patient_name", new j.u.s.c.a("patient_name", "TEXT", false, 0, null, 1));
                _columnsnotification.put("patient_id", new j.u.s.c.a("patient_id", "TEXT", false, 0, null, 1));
                final HashSet<j.u.s.c.b> _foreignKeysnotification = new HashSet<j.u.s.c.b>(0);
                final HashSet<j.u.s.c.d> _indicesnotification = new HashSet<j.u.s.c.d>(0);
                final j.u.s.c _infonotification = new j.u.s.c("notification", _columnsnotification, _foreignKeysnotification, _indicesnotification);
                final j.u.s.c _existingnotification = j.u.s.c.a(_db, "notification");
                // A mismatch returns false with both descriptions instead of throwing, and the
                // early return means the drugs table is not checked.
                if (!_infonotification.equals(_existingnotification)) {
                    return new k_2.b(false, "notification(com.talrira.mDoctorPhysician.db.entities.Notification).\n"
                            + " Expected:\n" + _infonotification + "\n"
                            + " Found:\n" + _existingnotification);
                }
                // Sized 14 for the 14 columns of drugs; every column of that CREATE statement must
                // be listed here, or the expected description will not equal the table read back.
                final HashMap<String, j.u.s.c.a> _columnsdrugs = new HashMap<String, j.u.s.c.a>(14);
                _columnsdrugs.put("id", new j.u.s.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsdrugs.put("appointment_id", new j.u.s.c.a("appointment_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("brand_id", new j.u.s.c.a("brand_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("brand_name", new j.u.s.c.a("brand_name", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("generic_id", new j.u.s.c.a("generic_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("generic_name", new j.u.s.c.a("generic_name", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("company_id", new j.u.s.c.a("company_id", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("company_name", new j.u.s.c.a("company_name", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("strength", new j.u.s.c.a("strength", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("form", new j.u.s.c.a("form", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("dose", new j.u.s.c.a("dose", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("duration", new j.u.s.c.a("duration", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("instruction", new j.u.s.c.a("instruction", "TEXT", false, 0, null, 1));
                _columnsdrugs.put("advice", new j.u.s.c.a("advice", "TEXT", false, 0, null, 1));
                final HashSet<j.u.s.c.b> _foreignKeysdrugs = new HashSet<j.u.s.c.b>(0);
                final HashSet<j.u.s.c.d> _indicesdrugs = new HashSet<j.u.s.c.d>(0);
                final j.u.s.c _infodrugs = new j.u.s.c("drugs", _columnsdrugs, _foreignKeysdrugs, _indicesdrugs);
                final j.u.s.c _existingdrugs = j.u.s.c.a(_db, "drugs");
                if (!_infodrugs.equals(_existingdrugs)) {
                    return new k_2.b(false, "drugs(com.talrira.mDoctorPhysician.db.entities.Drugs).\n"
                            + " Expected:\n" + _infodrugs + "\n"
                            + " Found:\n" + _existingdrugs);
                }
                // Reached only when both tables match their expected descriptions.
                return new k_2.b(true, null);
            }
        }, "d6c3cdad7019486367b9b3e0e19d1cbe", "64000136a4453b431e42d1c3ad208eec");
        Context context = config.b;
        String name = config.c;
        // Checked after the callback is built, so a null context fails before any open helper is
        // requested.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final j.w.a.c.b _sqliteConfig = new j.w.a.c.b(context, name, _openCallback);
        final j.w.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public i_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both tables are tracked; there are no shadow tables or views, so both maps stay empty.
        return new i_2(this, _shadowTablesMap, _viewTables, "notification","drugs");
    }


    @Override
    public DaoProvider getPhysicianDao() {
        // Double-checked lazy creation; locking on this database keeps it to at most one DrugDao
        // per instance.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                if(dao == null) {
                    dao = new DrugDao(this);
                }
                return dao;
            }
        }
    }
}
