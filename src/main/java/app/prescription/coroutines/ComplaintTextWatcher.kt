/*
 * Turns each text edit into a suggestion lookup: the chosen query goes to the activity's
 * fetchSuggestions with type "CC" and the adapter given at construction.
 */
package app.prescription.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class ComplaintTextWatcher(
    private val prescriptionCreate: PrescriptionCreate,
    private val adapter: ArrayAdapter<*>
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var s = s.toString()
        val type = "CC"
        val query: String
        // With comma-separated entries only the last one is looked up, trimmed, so "fever, cou"
        // queries "cou", a trailing comma gives an empty query, and text without commas is sent
        // untrimmed.
        if (s.contains(",")) {
            val split = s.split(",").toTypedArray()
            val word = split[split.size - 1]
            query = word.trim()
        } else {
            query = s
        }
        prescriptionCreate.fetchSuggestions(query, adapter, type)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
