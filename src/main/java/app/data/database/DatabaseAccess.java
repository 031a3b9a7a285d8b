package app.data.database;

import com.talrira.mDoctorPhysician.db.PhysicianDB;

import app.model.Notifications;

/** The local database as the home screen and the push service reach it. */
public final class DatabaseAccess {

    public final PhysicianDB db;

    public DatabaseAccess(PhysicianDB db) {
        this.db = db;
    }

    public final void insertNotification(Notifications notification) {
        db.getPhysicianDao().insertNotification(notification);
    }
}
