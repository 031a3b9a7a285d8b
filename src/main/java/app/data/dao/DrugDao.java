/*
 * Declares the Room operations on notifications and drugs. DrugDaoImpl runs each write in its own
 * transaction, and helpers such as DeleteAllDrugs and NotificationQuery reach the same database
 * through the roomDatabase field.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import java.util.List;

import app.model.Drugs;
import app.model.Notifications;
import app.model.NotificationDelete;

/**
 * The one DAO of PhysicianDB (tables notification and drugs). DrugDaoImpl is its implementation in
 * the form Room generates.
 */
@Dao
public abstract class DrugDao {

    public final RoomDatabase roomDatabase;

    public DrugDao(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
    }

    @Insert
    public abstract void insertNotification(Notifications notification);

    /**
     * NotificationDelete carries only the key, and the entity argument aims the delete at the
     * notification table by that key.
     */
    @Delete(entity = Notifications.class)
    public abstract void deleteNotification(NotificationDelete notification);

    @Insert
    public abstract long insertDrug(Drugs drug);

    @Update
    public abstract void updateDrugs(Drugs drug);

    @Delete
    public abstract void deleteDrugs(Drugs drug);

    /**
     * Returns a one-time list, while the next method runs the same query as LiveData that
     * refreshes when the drugs table changes.
     */
    @Query("SELECT * FROM drugs WHERE appointment_id = :appointmentId")
    public abstract List<Drugs> getDrugsForAppointment(String appointmentId);

    @Query("SELECT * FROM drugs WHERE appointment_id = :appointmentId")
    public abstract LiveData<List<Drugs>> getDrugsForAppointmentLive(String appointmentId);
}
