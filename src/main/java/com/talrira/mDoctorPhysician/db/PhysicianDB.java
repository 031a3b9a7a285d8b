/*
 * Defines the app's Room database, which exposes one drug DAO, and hands out a single process-wide
 * instance of it. getInstance builds the database lazily on its first call, using double-checked
 * locking on LOCK. buildDatabase assembles the configuration, creates the generated subclass by
 * reflection and initializes it with that configuration. Each direct call to buildDatabase yields
 * a new, separate database object, so shared access goes through getInstance.
 */
package com.talrira.mDoctorPhysician.db;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.data.dao.DrugDao;

import java.util.concurrent.Executor;

public abstract class PhysicianDB extends RoomDatabase {

   
    /**
     * Guards creation of INSTANCE so that two threads racing through getInstance cannot both build
     * a database.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed instance
     * published by another thread.
     */
    public static volatile PhysicianDB INSTANCE = null;
    public static final PhysicianDB NONE = null;

    public abstract DrugDao getPhysicianDao();

    /**
     * Alias for getPhysicianDao; in PhysicianDB_Impl, repeated calls return the same cached DAO.
     */
    public final DrugDao drugDao() {
        return getPhysicianDao();
    }

    public static final PhysicianDB getInstance(Context context) {
        PhysicianDB instance = INSTANCE;
        if (instance == null) {
            synchronized (LOCK) {
                // Re-read under the lock, because another thread may have built and stored the
                // database between the first check and acquiring LOCK.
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
        // Only the application context is kept, so the database never holds on to a shorter-lived
        // context such as an Activity.
        Context applicationContext = context.getApplicationContext();
        RoomDatabase.MigrationContainer migrations = new RoomDatabase.MigrationContainer();
        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
        if (applicationContext == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
        // A null ActivityManager is treated like a low-RAM device, so the journal mode falls back
        // to TRUNCATE.
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
        DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, "mDoctor_Physician", openHelperFactory, migrations, null, true,
                activityManager != null && !activityManager.isLowRamDevice() ? journalMode : RoomDatabase.JournalMode.TRUNCATE,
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
            // The generated class must have a public no-argument constructor; each kind of
            // reflection failure is rethrown as an unchecked RuntimeException that names this
            // class.
            implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + PhysicianDB.class.getCanonicalName()
                    + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + PhysicianDB.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + PhysicianDB.class.getCanonicalName());
        }
        RoomDatabase database = (RoomDatabase) implementation;
        // Write-ahead logging follows the mode actually chosen, so it is off on low-RAM devices even
        // though it was requested.
        database.init(configuration);
        return (PhysicianDB) database;
    }


}
