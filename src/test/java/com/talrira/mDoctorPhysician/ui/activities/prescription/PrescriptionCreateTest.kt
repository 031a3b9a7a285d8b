/*
 * Robolectric tests for PrescriptionCreate, the screen where a doctor writes complaints, findings,
 * drugs and a next visit and saves them to the server. Each test starts with a freshly built local
 * database in PhysicianDB.INSTANCE and a logged-in doctor whose token is kept for direct server
 * calls. @After closes and clears the instance so the next test builds its own. Drugs chosen in
 * the dialogs are written to the local drug table under the appointment id, and saving sends them
 * along with the texts; serverPrescription reads back what the server stored so the save can be
 * checked. The helpers lay out lists by hand, drive spinners and compare icons by drawable state.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.AppLogger
import app.model.Drugs
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.data.models.responses.SearchData
import com.talrira.mDoctorPhysician.db.PhysicianDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PrescriptionCreateTest {

    /**
     * Set in login and used as the bearer token in serverPrescription.
     */
    private lateinit var token: String

    @Before
    fun login() {
        // A fresh local database in this test's folder, built here: the view model factory keeps the
        // first test's Application, so a database built from the view model would be the old one.
        PhysicianDB.INSTANCE = null
        PhysicianDB.getInstance(RuntimeEnvironment.getApplication())
        TestSession.server()
        // loginDoctor returns the session token, which is kept for the direct server calls.
        token = TestSession.loginDoctor()
    }

    @After
    fun closeDatabase() {
        // Closing and nulling the singleton makes the next test build its own database instead of
        // reusing this one.
        PhysicianDB.INSTANCE?.close()
        PhysicianDB.INSTANCE = null
    }

    /**
     * A getter rather than a stored value, so each access goes through getInstance and reaches the
     * current test's database.
     */
    private val db get() = PhysicianDB.getInstance(RuntimeEnvironment.getApplication()).drugDao()

    /**
     * An Omecap 20 mg capsule row with dose 1+0+1, 7 days, Before Meal and id 0, stored under the
     * given appointment.
     */
    private fun omecap(appointment: String) = Drugs(
        0, appointment, "103", "Omecap", "3", "Omeprazole", "2", "Contoso Labs", "20 mg", "Capsule",
        "1+0+1", "7 days", "Before Meal", null
    )

    private fun start(vararg extras: Pair<String, String?>): PrescriptionCreate {
        val intent = Intent(RuntimeEnvironment.getApplication(), PrescriptionCreate::class.java)
        // A null value is put as a null string extra; the edit-mode test uses this for nextVisit.
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(PrescriptionCreate::class.java, intent).setup().get()
    }

    /** As PatientInfoActivity opens it for a given appointment. */
    private fun startFromPatientInfo(appointment: String = "apt-2002", date: String = AppLogger.todayDate) = start(
        "appointmentID" to appointment, "AppointmentDate" to date, "from" to "PATIENT_INFO",
        "patientID" to "pat-1002", "patientName" to "Fatema Begum", "patientDOB" to "1991-11-20",
        "patientPhone" to "01800000022", "patientGender" to "2"
    )

    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out by hand, 1000 px wide and at most 4000 tall, makes the list
        // bind rows for its current data before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun shown(v: View) = v.visibility == View.VISIBLE
    /**
     * Two drawables loaded from the same resource share a ConstantState, so comparing states shows
     * which icon resource the row holds.
     */
    private fun icon(row: View, drawable: Int) = row.findViewById<ImageView>(R.id.iv_brand_icon).drawable.constantState ==
        ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), drawable)!!.constantState

    /**
     * Runs every task now queued on the main looper.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun select(spinner: Spinner, entry: String) {
        // Selects the entry with matching text; with no match the selection stays as it was.
        // idle() then lets the selection listener run.
        for (i in 0 until spinner.count) if (spinner.getItemAtPosition(i) == entry) spinner.setSelection(i)
        idle()
    }

    /** The search dialog of "+ Add Drug" with a query typed into it. */
    private fun search(a: PrescriptionCreate, query: String): Dialog {
        // Tapping "+ Add Drug" opens the search dialog, and the query is set without submitting
        // it.
        a.findViewById<View>(R.id.tv_add_drug).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SearchView>(R.id.sv_drug).setQuery(query, false)
        return dialog
    }

    /** The stand-in's stored prescription of an appointment, as the app's getPrescription call reads it. */
    private fun serverPrescription(appointment: String): JsonObject {
        // A form-encoded POST carrying the doctor's bearer token and the appointment id, the same
        // request shape the app's getPrescription call uses.
        val c = URL(StandInServer.start() + "twgApi2/public/api/getPrescription").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("app_id=$appointment".toByteArray()) }
        val body = c.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
        // Only the first element of the data array is returned.
        return body.getAsJsonArray("data")[0].asJsonObject
    }

    @Test
    fun typingSuggestsTheLastEntryAndTheFullListAddsATappedName() {
        val a = startFromPatientInfo()
        val cc = a.findViewById<MultiAutoCompleteTextView>(R.id.atv_cc)
        @Suppress("UNCHECKED_CAST") val adapter = cc.adapter as ArrayAdapter<String>
        // With "Fever, co" typed, the text after the last comma is the entry being completed.
        cc.setText("Fever, co")
        // only the entry after the last comma ("co") is asked for; the view filters what came back
        TestSession.waitFor {
            // The filter is run again on every check, so the adapter picks up suggestions that
            // arrived since the last try.
            adapter.filter.filter("co", cc)
            adapter.count > 0
        }
        assertEquals(listOf("Cough"), (0 until adapter.count).map { adapter.getItem(it) })

        // The full-list dialog holds seven complaints, and tapping one adds it to the field.
        a.findViewById<View>(R.id.tv_all_cc).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_info)
        TestSession.waitFor { rows(list).size == 7 }
        rows(list).first { it.text(R.id.tv_item) == "Headache" }.performClick()
        // The tapped name is added after a comma with no space, following everything already
        // typed, including the partial "co".
        assertEquals("Fever, co,Headache", cc.text.toString())
        dialog.findViewById<SearchView>(R.id.sv_info).setQuery("pain", false)
        // A query in the dialog narrows the list to the names containing "pain".
        TestSession.waitFor { rows(list).map { it.text(R.id.tv_item) } == listOf("Abdominal pain", "Chest pain") }
    }

    @Test
    fun drugSearchNeedsThreeCharactersAndSearchesBrandOrGeneric() {
        val a = startFromPatientInfo()
        val dialog = search(a, "pa")
        val message = dialog.findViewById<TextView>(R.id.tv_search_message)
        val results = dialog.findViewById<RecyclerView>(R.id.rv_search)
        // Two characters are too few: the hint shows and the results list stays hidden.
        assertEquals(a.getString(R.string.label_lowest_characters), message.text.toString())
        assertTrue(shown(message) && !shown(results))

        // no brand is called "para...": the no-result message and the manual entry link
        dialog.findViewById<SearchView>(R.id.sv_drug).setQuery("para", false)
        TestSession.waitFor { message.text.toString() == a.getString(R.string.label_no_result_available) }
        assertTrue(shown(dialog.findViewById(R.id.tv_no_result)))

        // the same text on the Generic tab finds both Paracetamol brands
        dialog.findViewById<TabLayout>(R.id.tab_search).getTabAt(1)!!.select()
        // Tab index 1 is Generic; selecting it runs the same text against generic names.
        TestSession.waitFor { shown(results) && rows(results).size == 2 }
        assertEquals(listOf("Feverex", "Feverex Syrup"), rows(results).map { it.text(R.id.tv_brand_name) })
        assertTrue(!shown(dialog.findViewById(R.id.tv_no_result)))
    }

    @Test
    fun aChosenDrugWithItsDoseIsStoredAndListed() {
        val a = startFromPatientInfo()
        val dialog = search(a, "omec")
        val results = dialog.findViewById<RecyclerView>(R.id.rv_search)
        TestSession.waitFor { rows(results).size == 1 }
        // The Capsule form gets the capsule icon in the results.
        assertTrue(icon(rows(results)[0], R.drawable.capsule))
        rows(results)[0].performClick()

        val dosage = ShadowDialog.getLatestDialog()
        // The dosage dialog's title starts with the brand and strength.
        assertTrue(dosage.text(R.id.tv_drug_title).startsWith("Omecap 20 mg"))
        select(dosage.findViewById(R.id.sp_dosage), "1+0+1")
        select(dosage.findViewById(R.id.sp_fi), "After Meal")
        dosage.findViewById<EditText>(R.id.et_duration).setText("7")
        // Save writes the drug to the local table and closes both dialogs.
        dosage.findViewById<Button>(R.id.btn_save).performClick()

        val list = a.findViewById<RecyclerView>(R.id.rv_drugs)
        TestSession.waitFor { shown(list) && rows(list).size == 1 }
        val row = rows(list)[0]
        assertEquals("Omecap", row.text(R.id.tv_name_brand))
        assertEquals("Dose: 1+0+1", row.text(R.id.tv_dose_brand))
        // The instruction and duration are joined as "After Meal 7 days", with days as the default
        // unit.
        assertEquals("After Meal 7 days", row.text(R.id.tv_day_brand))
        assertTrue(icon(row, R.drawable.capsule))
        assertTrue(!dosage.isShowing && !dialog.isShowing)
        // The stored row keeps the chosen dose.
        assertEquals("1+0+1", db.getDrugsForAppointment("apt-2002").single().dose)
    }

    @Test
    fun theDoseChecksRefuseToSave() {
        val a = startFromPatientInfo()
        val results = search(a, "omec").findViewById<RecyclerView>(R.id.rv_search)
        TestSession.waitFor { rows(results).size == 1 }
        rows(results)[0].performClick()
        // Lets the dosage dialog open before it is read.
        idle()
        val dosage = ShadowDialog.getLatestDialog()
        val save = dosage.findViewById<Button>(R.id.btn_save)

        save.performClick() // still "--Select Dose--"
        // A toast refuses the placeholder dose.
        assertEquals("Please select dose", ShadowToast.getTextOfLatestToast())
        select(dosage.findViewById(R.id.sp_dosage), "Write Dose")
        val dose = dosage.findViewById<EditText>(R.id.et_dose)
        // Choosing Write Dose reveals the free-text dose field.
        assertTrue(shown(dosage.findViewById(R.id.cv_dose)))
        save.performClick() // "Write Dose" with nothing written
        assertEquals("Please provide dosage", dose.error.toString())
        // After idling, the refused saves have stored nothing.
        idle()
        assertEquals(listOf<Drugs>(), db.getDrugsForAppointment("apt-2002"))

        // A written dose is stored exactly as typed.
        dose.setText("2 puffs")
        save.performClick()
        TestSession.waitFor { db.getDrugsForAppointment("apt-2002").size == 1 }
        assertEquals("2 puffs", db.getDrugsForAppointment("apt-2002")[0].dose)
    }

    @Test
    fun aSavedDrugIsEditedAndRemoved() {
        // The drug is stored before the activity starts, so the list shows it on load.
        db.insertDrug(omecap("apt-2002"))
        val a = startFromPatientInfo()
        val list = a.findViewById<RecyclerView>(R.id.rv_drugs)
        TestSession.waitFor { rows(list).size == 1 }
        rows(list)[0].performClick()

        val edit = ShadowDialog.getLatestDialog()
        // The edit dialog is prefilled from the stored row: the dose, the instruction, the number
        // 7 and the day unit.
        assertEquals("1+0+1", edit.findViewById<Spinner>(R.id.sp_dosage).selectedItem)
        assertEquals("Before Meal", edit.findViewById<Spinner>(R.id.sp_fi).selectedItem)
        assertEquals("7", edit.text(R.id.et_duration))
        assertTrue(edit.findViewById<RadioButton>(R.id.rb_day).isChecked)
        select(edit.findViewById(R.id.sp_dosage), "1+1+1")
        // Switching to months with 2 entered gives "2 month/s".
        edit.findViewById<RadioButton>(R.id.rb_month).isChecked = true
        edit.findViewById<EditText>(R.id.et_duration).setText("2")
        edit.findViewById<Button>(R.id.btn_save).performClick()
        // firstOrNull keeps the wait from throwing while the list has no rows.
        TestSession.waitFor { rows(list).firstOrNull()?.text(R.id.tv_dose_brand) == "Dose: 1+1+1" }
        assertEquals("Before Meal 2 month/s", rows(list)[0].text(R.id.tv_day_brand))
        assertTrue(!edit.isShowing)

        // The remove icon deletes the drug from the table, and the list hides once it is empty.
        rows(list)[0].findViewById<View>(R.id.iv_brand_remove).performClick()
        TestSession.waitFor { !shown(list) }
        assertTrue(db.getDrugsForAppointment("apt-2002").isEmpty())
    }

    @Test
    fun saveSendsTheTextsNextVisitAndDrugsAndOpensThePrescription() {
        db.insertDrug(omecap("apt-2002"))
        val a = startFromPatientInfo()
        // Setting the text directly bypasses the suggestion dropdown.
        a.findViewById<TextView>(R.id.atv_cc).text = "Fever,Cough"
        a.findViewById<TextView>(R.id.atv_on_exam).text = "Chest clear"
        a.findViewById<TextView>(R.id.atv_investigation).text = "CBC"
        a.findViewById<TextView>(R.id.atv_diagnosis).text = "Viral fever"
        a.findViewById<TextView>(R.id.et_note).text = "Rest"
        a.findViewById<View>(R.id.et_nvd).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so 0 here is January.
        picker.updateDate(2030, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("15 Jan 2030", a.findViewById<TextView>(R.id.et_nvd).text.toString())

        // Save sends everything and then finishes, opening PrescriptionActivity for this
        // appointment.
        a.findViewById<View>(R.id.iv_save).performClick()
        TestSession.waitFor { a.isFinishing }
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(PrescriptionActivity::class.java.name, opened.component!!.className)
        assertEquals("apt-2002", opened.getStringExtra("AppointmentID"))

        val saved = serverPrescription("apt-2002")
        // The comma-separated complaints are stored one per line.
        assertEquals("Fever\nCough", saved.get("cc_text").asString)
        assertEquals("Chest clear", saved.get("onexam_text").asString)
        assertEquals("CBC", saved.get("investigation_text").asString)
        assertEquals("Viral fever", saved.get("diagnosis_text").asString)
        assertEquals("Rest", saved.get("note").asString)
        val drug = saved.getAsJsonArray("drug").single().asJsonObject
        // The drug is sent by brand id, with its dose under doze and its instruction under
        // condition.
        assertEquals(103, drug.get("brand_id").asInt)
        assertEquals("1+0+1", drug.get("doze").asString)
        assertEquals("Before Meal", drug.get("condition").asString)
        // The next visit is stored in yyyy-MM-dd form on the appointment.
        assertEquals("2030-01-15", serverPrescription("apt-2002").getAsJsonObject("appointment").get("next_visit").asString)
    }

    @Test
    fun saveForAnotherDayShowsTheTodayOnlyError() {
        // This appointment is not one of today's, so save is refused with a dialog.
        val a = startFromPatientInfo("apt-2004")
        a.findViewById<View>(R.id.iv_save).performClick()
        TestSession.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text_dialog) != null }
        assertEquals(
            "You can only create/update prescription for today's appointments",
            ShadowDialog.getLatestDialog().text(R.id.text_dialog)
        )
        // The save button stays shown and the screen stays open.
        assertTrue(shown(a.findViewById(R.id.iv_save)) && !a.isFinishing)
    }

    @Test
    fun editModePrefillsAndSavesAgainForTodaysAppointment() {
        // what PrescriptionActivity's edit leaves: the drugs under the appointment, the texts in the extras
        db.insertDrug(omecap("apt-2001"))
        // These are the extras PrescriptionActivity's edit passes; nextVisit is sent as a null
        // extra.
        val a = start(
            "patientName" to "Rahim Uddin", "from" to "PRESCRIPTION_EDIT", "patientID" to "pat-1001",
            "patientDOB" to "1978-03-02", "patientGender" to "1", "cc" to "Fever\nHeadache",
            "onExam" to "Temperature 101 F", "diagnosis" to "Viral fever", "investigation" to "CBC",
            "note" to "Drink plenty of water", "appointmentID" to "apt-2001", "AppointmentDate" to AppLogger.todayDate,
            "nextVisit" to null
        )
        assertEquals("Fever\nHeadache", a.findViewById<TextView>(R.id.atv_cc).text.toString())
        assertEquals("Drink plenty of water", a.findViewById<TextView>(R.id.et_note).text.toString())
        val list = a.findViewById<RecyclerView>(R.id.rv_drugs)
        TestSession.waitFor { rows(list).size == 1 }

        a.findViewById<TextView>(R.id.et_note).text = "Drink water, rest"
        a.findViewById<View>(R.id.iv_save).performClick()
        // In edit mode, save first asks for confirmation.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        TestSession.waitFor { a.isFinishing }
        assertEquals("apt-2001", shadowOf(a).nextStartedActivity.getStringExtra("AppointmentID"))
        val saved = serverPrescription("apt-2001")
        // The changed note replaces the old one, while the unchanged sections and the drug are
        // sent again.
        assertEquals("Drink water, rest", saved.get("note").asString)
        assertEquals("Fever\nHeadache", saved.get("cc_text").asString)
        assertEquals(103, saved.getAsJsonArray("drug").single().asJsonObject.get("brand_id").asInt)
    }

    @Test
    fun theFormPicksTheIconCaseSensitively() {
        val row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_brands, null)
        // Only the form argument affects the icon; the other fields are filler.
        fun form(form: String): SearchData = SearchData(1, "B", 1, "C", form, 1, "G", "1 mg", null, null, null, null, null)
        // Eye Drops gives the drop icon and "capsule" gives the capsule icon, while INHALER falls
        // back to the tablet icon.
        AppLogger.setBrandIcon(row, form("Eye Drops"))
        assertTrue(icon(row, R.drawable.drop))
        AppLogger.setBrandIcon(row, form("capsule"))
        assertTrue(icon(row, R.drawable.capsule))
        AppLogger.setBrandIcon(row, form("INHALER")) // no case-insensitive match: the tablet icon
        assertTrue(icon(row, R.drawable.tablet_accent))
        val drug = Drugs(0, "a", "1", "B", "1", "G", "1", "C", "5 ml", "Lotion", "1+0+1", "", "", null)
        // setBrandIcon also accepts a Drugs row; its form, Lotion, gives the lotion icon.
        AppLogger.setBrandIcon(row, drug)
        assertTrue(icon(row, R.drawable.lotion))
    }
}
