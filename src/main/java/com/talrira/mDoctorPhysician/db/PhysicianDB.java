package com.talrira.mDoctorPhysician.db;

import android.app.ActivityManager;
import android.content.Context;

import j.u.j_2;
import j.u.n_2;
import j.u.q_2;
import j.w.a.f.d;

import app.data.local.db.dao.DaoProvider;

import java.util.concurrent.Executor;

public abstract class PhysicianDB extends j_2 {

   
    public static final Object LOCK = new Object();
    public static volatile PhysicianDB INSTANCE = null;
    public static final PhysicianDB NONE = null;

    public abstract DaoProvider getPhysicianDao();

    /**
     * Double-checked locking: the volatile read skips the lock once built, and the second read
     * inside the lock stops two racing first callers from building two databases.
     */
    public static final PhysicianDB getInstance(Context context) {
        PhysicianDB instance = INSTANCE;
        if (instance == null) {
            synchronized (LOCK) {
                instance = INSTANCE;
                if (instance == null) {
                    PhysicianDB instance2 = buildDatabase(context);
                    INSTANCE = instance2;
                    instance = instance2;
                }
            }
        }
        return instance;
    }

    // Builds the database with main-thread queries allowed and write-ahead logging
    // unless the device is low on RAM, then loads the generated "_Impl" class by reflection.
    public static final PhysicianDB buildDatabase(Context context) {
        Context applicationContext = context.getApplicationContext();
        j_2.c migrations = new j_2.c();
        j_2.b journalMode = j_2.b.WRITE_AHEAD_LOGGING;
        // A null application context is rejected before any helper or configuration is built.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor ioExecutor = j.c.a.a.a.d;
        d openHelperFactory = new d();
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
        j.u.c configuration = new j.u.c(applicationContext, "mDoctor_Physician", openHelperFactory, migrations, null, true,
                activityManager != null && !activityManager.isLowRamDevice() ? journalMode : j_2.b.TRUNCATE,
                ioExecutor, ioExecutor, false, true, false, null, null, null);
        String packageName = PhysicianDB.class.getPackage().getName();
        String canonicalName = PhysicianDB.class.getCanonicalName();
        // Example: package "com.talrira.mDoctorPhysician.db" and canonical name
        // "com.talrira.mDoctorPhysician.db.PhysicianDB" give "PhysicianDB_Impl"; a nested
        // Outer.Inner would give "Outer_Inner_Impl".
        String implName = (packageName.isEmpty() ? canonicalName : canonicalName.substring(packageName.length() + 1))
                .replace('.', '_') + "_Impl";
        Object implementation;
        try {
            // The implementation class needs an accessible no-argument constructor; each
            // reflection failure is rethrown unchecked, naming the class.
            implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + PhysicianDB.class.getCanonicalName()
                    + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + PhysicianDB.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + PhysicianDB.class.getCanonicalName());
        }
        j_2 database = (j_2) implementation;
        j.w.a.c openHelper = database.e(configuration);
        database.d_4 = openHelper;
        if (openHelper instanceof n_2) {
            ((n_2) openHelper).f = configuration;
        }
        // Derived from the mode actually chosen, so it is false on low-RAM devices even though
        // write-ahead logging was requested.
        boolean writeAheadLogging = configuration.f == journalMode;
        openHelper.a(writeAheadLogging);
        database.h = null;
        database.b_3 = configuration.g;
        database.c_3 = new q_2(configuration.h);
        database.f = configuration.e;
        database.g = writeAheadLogging;
        return (PhysicianDB) database;
    }


}
