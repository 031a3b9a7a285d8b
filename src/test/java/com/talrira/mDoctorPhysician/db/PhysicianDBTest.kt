/*
 * Exercises the Room database under Robolectric in three ways: the newest-notification live query,
 * per-appointment drug rows handled through PrescriptionViewModel's repository, and a reopen after
 * Room's identity table is dropped. Each test begins with PhysicianDB.INSTANCE cleared, so
 * getInstance builds a new database, and close() releases it afterwards.
 * schemaValidatesOnSecondOpen also calls close() partway through to force that reopen. Live
 * results arrive through observeForever callbacks, and TestSession.waitFor idles the main looper
 * until the observed value matches.
 */
package com.talrira.mDoctorPhysician.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomSQLiteQuery
import app.data.dao.NotificationQuery
import app.data.database.DatabaseAccess
import app.model.DrugUpdate
import app.model.Drugs
import app.model.Notifications
import app.model.NotificationDelete
import app.prescription.coroutines.PrescriptionViewModel
import com.talrira.mDoctorPhysician.TestSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhysicianDBTest {

    private lateinit var app: Application

    @Before
    fun freshDatabase() {
        app = RuntimeEnvironment.getApplication()
        // Clearing the singleton makes the next getInstance open the database again instead of
        // reusing one left by an earlier test.
        PhysicianDB.INSTANCE = null
    }

    @After
    fun close() {
        // schemaValidatesOnSecondOpen also calls this directly. Nulling INSTANCE after close keeps
        // a closed instance from being handed out again.
        PhysicianDB.INSTANCE?.close()
        PhysicianDB.INSTANCE = null
    }

    /**
     * Builds a drug row with id 0 and fixed fields. Only the appointment id and the brand vary,
     * and the brand also forms the second field.
     */
    private fun drug(appointmentId: String, brand: String) =
        Drugs(0, appointmentId, "b-$brand", brand, "g1", "Paracetamol", "c1", "Acme", "500 mg", "Tablet", "1+0+1", "5 days", "After meal", "")

    @Test
    fun storedNotificationIsTheLatestUntilDeleted() {
        val db = PhysicianDB.getInstance(app)
        val access = DatabaseAccess(db)
        access.insertNotification(Notifications(0, "Old", "first", "0", "2030-01-01", "apt-1", "Rahim", "pat-1"))
        // The live query Home observes for its alert.
        val dao = db.getPhysicianDao()
        // The query orders by id descending with limit 1, so it yields at most one row, the one
        // inserted last.
        val query = NotificationQuery(dao, RoomSQLiteQuery.acquire("select * from notification order by id desc limit 1", 0))
        var latest: List<Notifications>? = null
        // Watching the "notification" table makes every insert or delete re-run the query. The
        // observer keeps only the newest list.
        dao.roomDatabase.invalidationTracker.createLiveData(arrayOf("notification"), false, query).observeForever { latest = it }
        TestSession.waitFor { latest?.singleOrNull()?.appId == "apt-1" }

        access.insertNotification(Notifications(0, "New", "second", "0", "2030-01-02", "apt-2", "Fatema", "pat-2"))
        TestSession.waitFor { latest?.singleOrNull()?.appId == "apt-2" }
        assertEquals("second", latest!![0].message)

        // Deleting the newest row makes the query fall back to the older apt-1 notification, which
        // the next wait checks.
        dao.deleteNotification(NotificationDelete(latest!![0].notificationId))
        TestSession.waitFor { latest?.singleOrNull()?.appId == "apt-1" }
    }

    @Test
    fun drugsAreKeptPerAppointmentUpdatedMovedAndCleared() {
        val model = PrescriptionViewModel(app)
        val drugs = model.drugRepository
        drugs.insertDrugs(drug("apt-1", "Napa"))
        drugs.insertDrug(drug("apt-1", "Ace"))
        drugs.insertDrugs(drug("apt-2", "Seclo"))
        var saved: List<Drugs>? = null
        // saved follows only apt-1, so the apt-2 row must never appear in it.
        drugs.getSavedDrugs("apt-1").observeForever { saved = it.data }
        TestSession.waitFor { saved?.size == 2 }
        // fetchDrugs is read through .value immediately, so these checks rely on it having filled
        // its value synchronously.
        fun names(appointmentId: String) = drugs.fetchDrugs(appointmentId).value!!.data!!.map { it.brandName }
        assertEquals(listOf("Napa", "Ace"), names("apt-1"))
        assertEquals(listOf("Seclo"), names("apt-2"))

        val napa = saved!![0]
        napa.dose = "0+0+1"
        // napa comes from the observed list, so it carries its generated id and the update hits
        // that row.
        drugs.database.drugDao().updateDrugs(napa)
        assertEquals("0+0+1", drugs.fetchDrugs("apt-1").value!!.data!![0].dose)
        drugs.database.drugDao().deleteDrugs(napa)
        TestSession.waitFor { saved?.map { it.brandName } == listOf("Ace") }

        // Edit mode moves the drugs to the new appointment id.
        model.updateDrug(DrugUpdate(saved!![0].drugsId, "apt-3"))
        // After updateDrug moves Ace to apt-3, it is listed under apt-3 and the apt-1 observer
        // drains to an empty list.
        assertEquals(listOf("Ace"), names("apt-3"))
        TestSession.waitFor { saved?.isEmpty() == true }

        // deleteAllDrugs is a suspend function, hence runBlocking. Afterwards both remaining
        // appointments report no drugs.
        runBlocking { model.deleteAllDrugs() }
        assertEquals(emptyList<String>(), names("apt-2") + names("apt-3"))
    }

    @Test
    fun schemaValidatesOnSecondOpen() {
        PhysicianDB.getInstance(app).drugDao().insertDrug(drug("apt-1", "Napa"))
        close()
        // Without Room's identity row the next open checks the tables against the expected schema.
        SQLiteDatabase.openDatabase(app.getDatabasePath("mDoctor_Physician").path, null, 0).use {
            // The drop runs on a raw SQLite handle while no Room instance is open. The next
            // getInstance must therefore reopen the file and still find the row written earlier.
            it.execSQL("DROP TABLE room_master_table")
        }
        assertEquals("Napa", PhysicianDB.getInstance(app).drugDao().getDrugsForAppointment("apt-1").single().brandName)
    }
}
