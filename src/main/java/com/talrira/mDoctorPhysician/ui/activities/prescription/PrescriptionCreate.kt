/*
 * Builds a prescription on one screen. onCreate reads the appointment, patient and mode from the
 * intent and wires four comma-separated suggestion fields, the note, the next-visit date, the
 * saved-drug list and the drug-search dialog. A drug picked in the search, or a brand added by
 * hand, goes through the dose dialog; the list is reloaded by refresh. Saving a new prescription
 * calls savePrescription directly. In edit mode a confirm dialog comes first, and its listener may
 * call updatePrescription with another appointment. The save result is followed by
 * DoctorViewModel.Observer, which hands a success to CheckPrescriptionCoroutine and, on error,
 * shows the save button again. Static companion functions let listener classes that only hold the
 * activity start searches, loads and dialogs.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppLogger
import app.common.DialogUtils
import app.common.PrefManager
import app.common.Resource
import app.common.Status
import app.drugs.adapter.BrandAdapter
import app.drugs.adapter.DrugAdapter
import app.drugs.adapter.InfoAdapter
import app.prescription.coroutines.AddBrandClickListener
import app.prescription.coroutines.CheckPrescriptionCoroutine
import app.prescription.coroutines.CloseDialogClickListener
import app.prescription.coroutines.ComplaintTextWatcher
import app.prescription.coroutines.ConfirmPrescriptionListener
import app.prescription.coroutines.DatePickerClickListener
import app.prescription.coroutines.DiagnosisTextWatcher
import app.prescription.coroutines.DialogCloseListener
import app.prescription.coroutines.DialogDismissListener
import app.prescription.coroutines.DismissDialogListener
import app.prescription.coroutines.DosageSaveClickListener
import app.prescription.coroutines.DoseDurationSpinnerListener
import app.prescription.coroutines.DrugInstructionDialog
import app.prescription.coroutines.DrugSelectedHandler
import app.prescription.coroutines.DurationRadioListener
import app.prescription.coroutines.FoodInstructionSpinnerListener
import app.prescription.coroutines.InfoNameInserter
import app.prescription.coroutines.InvestigationTextWatcher
import app.prescription.coroutines.LoadComplainsCoroutine
import app.prescription.coroutines.LoadMoreComplainsCoroutine
import app.prescription.coroutines.NvdDateSetListener
import app.prescription.coroutines.OnExamTextWatcher
import app.prescription.coroutines.PrescriptionViewModel
import app.prescription.coroutines.SearchBrandCoroutine
import app.prescription.coroutines.SearchDataSelectedHandler
import app.prescription.coroutines.SearchGenericCoroutine
import app.prescription.coroutines.SearchQueryListener
import app.prescription.coroutines.DrugSearchQueryListener
import app.prescription.coroutines.SearchTabSelectedListener
import app.prescription.coroutines.SetUpObserverCoroutine
import com.google.android.material.tabs.TabLayout
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.CreatePrescriptionResponse
import com.talrira.mDoctorPhysician.data.models.responses.Info
import com.talrira.mDoctorPhysician.data.models.responses.SearchData
import kotlinx.coroutines.launch
import unnamed.CursorVisibleTouchListener
import unnamed.PageChangeHandler
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Writes a prescription for one appointment (from = PATIENT_INFO), or edits a saved one (from =
 * PRESCRIPTION_EDIT, its drugs already copied into the local database by PrescriptionActivity).
 * The drugs are kept in the local database under the appointment id until the prescription is
 * saved to the server.
 */
class PrescriptionCreate : AppCompatActivity() {

    /**
     * Assigned in onCreate, so the companion's viewModel() and addBrand may only be used after
     * onCreate has run.
     */
    lateinit var viewModel: PrescriptionViewModel
    /**
     * One search-result adapter serves every search dialog the screen opens; showResults attaches
     * it to the current dialog's list.
     */
    lateinit var mSearchDrugAdapter: BrandAdapter
    lateinit var mSavedDrugAdapter: DrugAdapter
    lateinit var adapters: InfoAdapter
    @JvmField val calendar: Calendar = Calendar.getInstance()
    /**
     * Taken from the "appointmentID" extra and replaced by updatePrescription. A new prescription
     * needs it, because onSaveClicked dereferences it with !!.
     */
    @JvmField var appointmentId: String? = null
    var patientId: String? = null
    /**
     * Set only in edit mode, where it takes the same value as appointmentId.
     */
    var prescriptionId: String? = null
    /**
     * Comes from the "nextVisit" extra in edit mode; NvdDateSetListener is given the activity and
     * so can replace it. It is passed to the save as it is and may be null.
     */
    @JvmField var nvdDate: String? = null
    /**
     * Both are reset each time the search dialog opens, with searchType 0 and the "Brand" tab
     * added first.
     */
    @JvmField var searchText: String = ""
    @JvmField var searchType = 0
    private var appointmentDate: String? = null
    private var from: String? = null
    /**
     * The most recent drug-search dialog, kept so a hand-added brand can be tied to it.
     */
    private var searchDialog: Dialog? = null
    /**
     * Backs findCachedView. Views are looked up once per id and then served from this map.
     */
    private val cachedViews = HashMap<Int, View?>()

    /** The page of the full list that the list dialog shows. */
    val InfoAdapter.complains: AsyncListDiffer<Info>
        get() = differ

    companion object {
        /**
         * A static field, so one value is shared by every instance of this screen.
         */
        @JvmField
        var count = 0

        @JvmStatic
        fun viewModel(activity: PrescriptionCreate): PrescriptionViewModel = activity.viewModel

        /**
         * Passes straight through to the instance's fetchSuggestions.
         */
        @JvmStatic
        fun searchSuggestions(activity: PrescriptionCreate, query: String, adapter: ArrayAdapter<*>, type: String) =
            activity.fetchSuggestions(query, adapter, type)

        @JvmStatic
        fun loadComplains(activity: PrescriptionCreate, page: Int, type: String) {
            // Runs on the activity's lifecycleScope, so the load is cancelled when the activity is
            // destroyed. showInfoList starts it with page 1.
            activity.lifecycleScope.launch { LoadMoreComplainsCoroutine(activity, page, type).execute() }
        }

        @JvmStatic
        fun searchBrand(
            activity: PrescriptionCreate, query: String, resultsView: RecyclerView, messageView: TextView,
            dialog: Dialog, progressBar: ProgressBar, noResultView: TextView
        ) {
            activity.lifecycleScope.launch {
                // The constructor takes its views in a different order from this function's
                // parameters: progress bar, message, no-result view, results list, then dialog.
                SearchBrandCoroutine(activity, query, progressBar, messageView, noResultView, resultsView, dialog).execute()
            }
        }

        @JvmStatic
        fun searchGeneric(
            activity: PrescriptionCreate, query: String, resultsView: RecyclerView, messageView: TextView,
            dialog: Dialog, progressBar: ProgressBar, noResultView: TextView
        ) {
            activity.lifecycleScope.launch {
                SearchGenericCoroutine(activity, query, progressBar, messageView, resultsView, dialog).execute()
            }
        }

        /** Runs the brand search again with the views of the given search dialog. */
        @JvmStatic
        fun searchBrands(activity: PrescriptionCreate, dialog: Dialog, query: String) {
            // The views are looked up by id inside the given dialog, so it must use the
            // dialog_search_drug layout. If a view is not found, a null reaches a non-null
            // parameter and the call throws.
            searchBrand(
                activity, query, dialog.findViewById(R.id.rv_search), dialog.findViewById(R.id.tv_search_message),
                dialog, dialog.findViewById(R.id.pb_search), dialog.findViewById(R.id.tv_no_result)
            )
        }

        /** The dose and instruction dialog for a drug picked from the search (or just added by hand). */
        @JvmStatic
        fun showDosageDialog(activity: PrescriptionCreate, data: SearchData, parentDialog: Dialog) {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_drug_instruction)
            // Missing strength or form print as empty text. A drug "X" with strength "500 mg" and
            // no form shows "X 500 mg ()".
            dialog.findViewById<TextView>(R.id.tv_drug_title).text =
                "${data.brandName} ${data.strength ?: ""} (${data.form ?: ""})"
            val dosage = dialog.findViewById<Spinner>(R.id.sp_dosage)
            val instruction = dialog.findViewById<Spinner>(R.id.sp_fi)
            val rgDuration = dialog.findViewById<RadioGroup>(R.id.rg_duration)
            val etDuration = dialog.findViewById<EditText>(R.id.et_duration)
            // These mutable holders are shared between the spinner and radio listeners and the
            // save listener, so the save reads the latest choice. Each starts with a null element
            // until a listener writes it.
            val dose = Ref.ObjectRef<String>()
            val insValue = Ref.ObjectRef<String>()
            val duration = Ref.ObjectRef<String>()
            // Both spinners take their entries from string-array resources, with the platform's
            // simple item layouts.
            val dosageAdapter = ArrayAdapter.createFromResource(activity, R.array.dosage, android.R.layout.simple_spinner_item)
            dosageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            dosage.adapter = dosageAdapter
            val insAdapter = ArrayAdapter.createFromResource(activity, R.array.food_instruction, android.R.layout.simple_spinner_item)
            insAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            instruction.adapter = insAdapter
            dosage.onItemSelectedListener = DoseDurationSpinnerListener(
                dose, dialog.findViewById(R.id.cv_dose), dialog.findViewById(R.id.cv_duration_rg)
            )
            instruction.onItemSelectedListener = FoodInstructionSpinnerListener(insValue, dialog.findViewById(R.id.cv_ins))
            rgDuration.setOnCheckedChangeListener(
                DurationRadioListener(activity, dialog, etDuration, dialog.findViewById<CardView>(R.id.cv_duration))
            )
            // The save listener receives every holder and input field, the picked drug and the
            // dialog the drug came from: the search dialog, or the add-brand dialog after a hand
            // entry.
            dialog.findViewById<Button>(R.id.btn_save).setOnClickListener(
                DosageSaveClickListener(
                    activity, dose, insValue, duration, dialog, rgDuration,
                    dialog.findViewById(R.id.et_dose), etDuration, dialog.findViewById(R.id.et_ins),
                    dialog.findViewById(R.id.et_advice), data, parentDialog
                )
            )
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.setLightStatusBar(this, true)
        setContentView(R.layout.activity_prescription_create)
        // Set before any handler below can use it, and before refresh.
        viewModel = ViewModelProvider(this)[PrescriptionViewModel::class.java]
        mSearchDrugAdapter = BrandAdapter()
        mSavedDrugAdapter = DrugAdapter()
        adapters = InfoAdapter()
        // Extra keys are case-sensitive. This screen reads "appointmentID" and "patientID", while
        // checkPrescription sends "AppointmentID" and "PatientID" to PrescriptionActivity.
        appointmentId = intent.getStringExtra("appointmentID")
        appointmentDate = intent.getStringExtra("AppointmentDate")
        patientId = intent.getStringExtra("patientID")
        from = intent.getStringExtra("from")
        AppLogger.setupToolbar(this, findViewById(R.id.toolbar), "Write Prescription")
        // A missing patient name shows as empty text, followed by three spaces and the formatted
        // date.
        findViewById<TextView>(R.id.tv_patient).text =
            "${intent.getStringExtra("patientName") ?: ""}   ${showDate(appointmentDate)}"

        // Each field gets its own suggestion adapter, which its watcher fills. The type code
        // ("CC", "OE", "INV", "DIAG") selects the list that the "all" link opens.
        suggestField(R.id.atv_cc, R.id.tv_all_cc, "CC", 3) { ComplaintTextWatcher(this, it) }
        suggestField(R.id.atv_on_exam, R.id.tv_all_oe, "OE", 1) { OnExamTextWatcher(this, it) }
        suggestField(R.id.atv_investigation, R.id.tv_all_inv, "INV", 2) { InvestigationTextWatcher(this, it) }
        suggestField(R.id.atv_diagnosis, R.id.tv_all_diag, "DIAG", 4) { DiagnosisTextWatcher(this, it) }
        findViewById<EditText>(R.id.et_note).setOnTouchListener(CursorVisibleTouchListener(5, this))
        val nvd = findViewById<TextView>(R.id.et_nvd)
        nvd.setOnTouchListener(CursorVisibleTouchListener(0, this))
        // Tapping the next-visit field opens a date picker. Its result goes to NvdDateSetListener,
        // which holds the activity.
        nvd.setOnClickListener(DatePickerClickListener(this, NvdDateSetListener(this)))

        val drugList = findViewById<RecyclerView>(R.id.rv_drugs)
        drugList.layoutManager = LinearLayoutManager(this)
        drugList.adapter = mSavedDrugAdapter
        // A tap on a saved drug opens its instruction dialog; the remove action goes to
        // DrugSelectedHandler.
        mSavedDrugAdapter.onItemClick = DrugInstructionDialog(this)
        mSavedDrugAdapter.onRemoveClick = DrugSelectedHandler(this)
        val seeInfo = findViewById<TextView>(R.id.tv_see_info)
        seeInfo.setOnClickListener {
            // Toggles the drug list. A visible list is hidden and the link reads "See Info >>"; a
            // hidden one is shown and the link reads "Hide Info >>".
            val shown = drugList.visibility == View.VISIBLE
            drugList.visibility = if (shown) View.GONE else View.VISIBLE
            seeInfo.text = if (shown) "See Info >>" else "Hide Info >>"
        }
        findViewById<TextView>(R.id.tv_add_drug).setOnClickListener { showSearchDialog() }
        findViewById<TextView>(R.id.iv_save).setOnClickListener { onSaveClicked() }

        // Edit mode: the saved prescription's texts come in the extras, its drugs are already in
        // the local database under the appointment id.
        if (from == "PRESCRIPTION_EDIT") {
            prescriptionId = appointmentId
            // Edit mode fills the four texts and the note from extras. A missing extra leaves the
            // field empty.
            findViewById<TextView>(R.id.atv_cc).text = intent.getStringExtra("cc")
            findViewById<TextView>(R.id.atv_on_exam).text = intent.getStringExtra("onExam")
            findViewById<TextView>(R.id.atv_investigation).text = intent.getStringExtra("investigation")
            findViewById<TextView>(R.id.atv_diagnosis).text = intent.getStringExtra("diagnosis")
            findViewById<TextView>(R.id.et_note).text = intent.getStringExtra("note")
            nvdDate = intent.getStringExtra("nextVisit")
            nvd.text = showDate(nvdDate)
        }
        // Runs in both modes, after the edit prefill, so the saved drugs of the appointment are
        // loaded on opening.
        refresh()
    }

    /** yyyy-MM-dd shown as "d Mon yyyy"; anything else as it is. */
    private fun showDate(date: String?): String {
        // Null gives "". Any string without exactly two dashes is returned unchanged.
        val parts = date?.split("-") ?: return ""
        // Day first, then AppLogger.monthName of the month part, then the year. The parts are used
        // as they are, so a day "05" keeps its zero.
        return if (parts.size == 3) "${parts[2]} ${AppLogger.monthName(parts[1])} ${parts[0]}" else date
    }

    /**
     * The comma tokenizer makes each comma-separated entry autocomplete on its own. A threshold of
     * 1 asks for suggestions from the first typed character.
     */
    private fun suggestField(id: Int, allId: Int, type: String, touch: Int, watcher: (ArrayAdapter<String>) -> TextWatcher) {
        val field = findViewById<MultiAutoCompleteTextView>(id)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ArrayList())
        field.setAdapter(adapter)
        field.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        field.threshold = 1
        field.addTextChangedListener(watcher(adapter))
        field.setOnTouchListener(CursorVisibleTouchListener(touch, this))
        findViewById<TextView>(allId).setOnClickListener { showInfoList(type, field) }
    }

    fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        // A null lookup is stored too, but it counts as a miss, so the next call looks the id up
        // again.
        if (view == null) {
            view = findViewById(id)
            cachedViews[id] = view
        }
        return view
    }

    fun fetchSuggestions(query: String, adapter: ArrayAdapter<*>, type: String) {
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch { LoadComplainsCoroutine(this@PrescriptionCreate, query, type, adapter as ArrayAdapter<String>).load() }
    }

    /** The full paged list of one kind (CC, OE, INV, DIAG); a tapped name is added to the field. */
    private fun showInfoList(type: String, field: MultiAutoCompleteTextView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_info_list)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clears the previous page first, because one InfoAdapter is shared by all four kinds and
        // the old names would otherwise show until page 1 arrives.
        adapters.complains.submitList(null)
        // Rebound on every opening, so a tapped name goes into the field whose "all" link opened
        // this dialog.
        adapters.onInfoClick = InfoNameInserter(field)
        val list = dialog.findViewById<RecyclerView>(R.id.rv_info)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapters
        dialog.findViewById<SearchView>(R.id.sv_info).setOnQueryTextListener(SearchQueryListener(this, type))
        val next = PageChangeHandler(0, this, type)
        val previous = PageChangeHandler(1, this, type)
        // The current page is read from PrefManager on each click, so the page number lives there
        // rather than in this dialog.
        dialog.findViewById<TextView>(R.id.tv_next).setOnClickListener { next(PrefManager.getPageNumber()) }
        dialog.findViewById<TextView>(R.id.tv_previous).setOnClickListener { previous(PrefManager.getPageNumber()) }
        dialog.findViewById<TextView>(R.id.tv_close_info).setOnClickListener(DialogDismissListener(dialog))
        // Each opening starts again at page 1.
        loadComplains(this, 1, type)
        dialog.show()
    }

    /** The drug search: Brand and Generic tabs, at least 3 characters, results in mSearchDrugAdapter. */
    private fun showSearchDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A new dialog with freshly added tabs is built on each opening; listeners from earlier
        // dialogs stay with those dialogs.
        dialog.setContentView(R.layout.dialog_search_drug)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val searchView = dialog.findViewById<SearchView>(R.id.sv_drug)
        val tabs = dialog.findViewById<TabLayout>(R.id.tab_search)
        val message = dialog.findViewById<TextView>(R.id.tv_search_message)
        val noResult = dialog.findViewById<TextView>(R.id.tv_no_result)
        val results = dialog.findViewById<RecyclerView>(R.id.rv_search)
        val progress = dialog.findViewById<ProgressBar>(R.id.pb_search)
        results.layoutManager = LinearLayoutManager(this)
        searchText = ""
        searchType = 0
        tabs.addTab(tabs.newTab().setText("Brand"))
        tabs.addTab(tabs.newTab().setText("Generic"))
        tabs.addOnTabSelectedListener(SearchTabSelectedListener(this, searchView, message, results, noResult, progress, dialog))
        searchView.setOnQueryTextListener(DrugSearchQueryListener(this, results, progress, noResult, message, dialog))
        dialog.findViewById<TextView>(R.id.tv_close_search).setOnClickListener(CloseDialogClickListener(dialog))
        // Kept for insertManualData, which ties a hand-added brand to this search dialog.
        searchDialog = dialog
        dialog.show()
    }

    fun showResults(resultsView: RecyclerView, dialog: Dialog) {
        resultsView.adapter = mSearchDrugAdapter
        // Rebinds the shared adapter's click handler to the current dialog, so a pick acts on the
        // dialog that showed it.
        mSearchDrugAdapter.onItemClick = SearchDataSelectedHandler(this, dialog)
    }

    /** A brand the search did not find, entered by hand (name prefilled with the query). */
    fun insertManualData(query: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_brand)
        val brand = dialog.findViewById<EditText>(R.id.et_brand_name)
        // The brand name is prefilled with the search query and can be edited.
        brand.setText(query)
        val add = dialog.findViewById<Button>(R.id.btn_add_brand)
        val cancel = dialog.findViewById<Button>(R.id.btn_cancel_brand)
        cancel.setOnClickListener(DialogCloseListener(dialog))
        add.setOnClickListener(
            AddBrandClickListener(
                this, brand, searchDialog ?: dialog, dialog.findViewById(R.id.et_form),
                dialog.findViewById(R.id.et_strength), add, dialog.findViewById(R.id.pb_add_brand), dialog, cancel
            )
        )
        dialog.show()
    }

    suspend fun addBrand(
        brandName: String, form: String, strength: String, addButton: Button, progressBar: ProgressBar,
        dialog: Dialog, cancelButton: Button
    ) {
        // Both buttons are hidden while the request runs, so the brand is not sent twice.
        addButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        viewModel.prescriptionRepository.createBrand(brandName, form, strength).observe(this) {
            progressBar.visibility = View.GONE
            // Success needs at least one returned drug. A success with an empty list takes the
            // failure branch and shows the error text, or "Brand could not be added".
            if (it.status == Status.SUCCESS && !it.data?.data.isNullOrEmpty()) {
                dialog.dismiss()
                // The first returned drug goes to the dose dialog, with the just-dismissed
                // add-brand dialog as its parent.
                showDosageDialog(this, it.data!!.data[0], dialog)
            } else {
                addButton.visibility = View.VISIBLE
                cancelButton.visibility = View.VISIBLE
                AppLogger.showToast(this, it.error ?: "Brand could not be added", Toast.LENGTH_SHORT)
            }
        }
    }

    fun refresh() {
        // Called from onCreate and after each drug removal; each call runs a new
        // SetUpObserverCoroutine.
        lifecycleScope.launch { SetUpObserverCoroutine(this@PrescriptionCreate).run() }
    }

    fun onDrugDeleted() {
        AppLogger.showToast(this, "Drug removed", Toast.LENGTH_SHORT)
        refresh()
    }

    private fun onSaveClicked() {
        val cc = findViewById<TextView>(R.id.atv_cc).text.toString()
        val onExam = findViewById<TextView>(R.id.atv_on_exam).text.toString()
        val investigation = findViewById<TextView>(R.id.atv_investigation).text.toString()
        val diagnosis = findViewById<TextView>(R.id.atv_diagnosis).text.toString()
        val note = findViewById<TextView>(R.id.et_note).text.toString()
        // Edit mode asks for confirmation before saving. A new prescription is saved at once under
        // the appointment from the intent.
        if (from == "PRESCRIPTION_EDIT") {
            AlertDialog.Builder(this)
                .setTitle("Update Prescription")
                .setMessage("Save the changes to this prescription?")
                .setPositiveButton("Yes", ConfirmPrescriptionListener(this, cc, onExam, diagnosis, investigation, note, nvdDate))
                .setNegativeButton("No", DismissDialogListener.INSTANCE)
                .show()
        } else {
            lifecycleScope.launch { savePrescription(appointmentId!!, cc, onExam, diagnosis, investigation, note, nvdDate) }
        }
    }

    /**
     * Edit mode, after the drugs were moved to the patient's appointment of today (appointment):
     * saves the prescription for that appointment.
     */
    fun updatePrescription(
        cc: String?, onExam: String?, diagnosis: String?, investigation: String?, note: String?,
        appointment: String?, date: String, nextVisit: String?
    ) {
        // Both fields are replaced before the save, so checkPrescription opens the appointment the
        // drugs were moved to. A null appointment throws at the !! below.
        appointmentId = appointment
        appointmentDate = date
        lifecycleScope.launch { savePrescription(appointment!!, cc, onExam, diagnosis, investigation, note, nextVisit) }
    }

    private suspend fun savePrescription(
        appointment: String, cc: String?, onExam: String?, diagnosis: String?, investigation: String?,
        note: String?, nextVisit: String?
    ) {
        // The save button stays hidden until the observer reports an error.
        findViewById<TextView>(R.id.iv_save).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_pres_create).visibility = View.VISIBLE
        // The local database is passed along with the texts, because the drugs are kept there
        // under the appointment id.
        viewModel.prescriptionRepository.createPrescription(
            appointment, note, cc, diagnosis, investigation, onExam, nextVisit, viewModel.physicianDatabase
        ).observe(this, DoctorViewModel().Observer())
    }

    /** After a successful save: the saved prescription is shown, this screen closes. */
    fun checkPrescription() {
        // The extras describe the appointment that was saved, which is the replaced one after
        // updatePrescription.
        startActivity(
            Intent(this, PrescriptionActivity::class.java)
                .putExtra("UserName", PrefManager.getUserName())
                .putExtra("AppointmentDate", appointmentDate)
                .putExtra("AppointmentID", appointmentId)
                .putExtra("PatientID", patientId)
        )
        // The screen closes, so back does not return to the saved form.
        finish()
    }

    /** Follows the save request of this screen. */
    inner class DoctorViewModel {
        val outer: PrescriptionCreate
            get() = this@PrescriptionCreate

        inner class Observer : androidx.lifecycle.Observer<Resource<CreatePrescriptionResponse>> {
            val outer: DoctorViewModel
                get() = this@DoctorViewModel

            override fun onChanged(value: Resource<CreatePrescriptionResponse>) {
                when (value.status) {
                    // While loading, only the progress bar is shown; the save button stays hidden.
                    Status.LOADING -> findViewById<ProgressBar>(R.id.pb_pres_create).visibility = View.VISIBLE
                    Status.SUCCESS -> {
                        findViewById<ProgressBar>(R.id.pb_pres_create).visibility = View.GONE
                        // On success the save button stays hidden and the result goes to
                        // CheckPrescriptionCoroutine together with this observer.
                        lifecycleScope.launch { CheckPrescriptionCoroutine(this@Observer, value).check() }
                    }
                    Status.ERROR -> {
                        findViewById<ProgressBar>(R.id.pb_pres_create).visibility = View.GONE
                        findViewById<TextView>(R.id.iv_save).visibility = View.VISIBLE
                        // A missing error text shows an empty message.
                        DialogUtils.showInfoDialog(this@PrescriptionCreate, "Failed", value.error ?: "", false)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen like back.
        onBackPressed()
        // Every menu item, not only the up arrow, runs back.
        return super.onOptionsItemSelected(item)
    }
}
