package app.data.database;

import com.talrira.mDoctorPhysician.db.PhysicianDB;

import app.model.Notification2;

/** The local database as the home screen and the push service reach it. */
public final class DatabaseAccess {

    public final PhysicianDB db;

    public DatabaseAccess(PhysicianDB db) {
        this.db = db;
    }

    public final void insertNotification4(Notification2 notification) {
        db.getPhysicianDao().insertNotification(notification);
    }
}
