/*
 * Turns each text edit into a suggestion lookup of type "OE". The query is logged at debug level
 * and handed, with the adapter supplied at construction, to the activity's fetchSuggestions.
 */
package app.prescription.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import app.common.AppLogger
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class OnExamTextWatcher(
    private val prescriptionCreate: PrescriptionCreate,
    private val adapter: ArrayAdapter<*>
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val str = s.toString()
        val type = "OE"
        var query: String
        // Only the text after the last comma is queried, trimmed, so "pallor, oed" queries "oed".
        // Input ending in a comma queries an empty string, and input without commas is sent as is.
        query = if (str.contains(",")) {
            val split = str.split(",").toTypedArray()
            val word = split[split.size - 1]
            word.trim()
        } else {
            str
        }
        AppLogger.logDebug("PrescriptionCreate", "On Exam Query: $query")
        prescriptionCreate.fetchSuggestions(query, adapter, type)
    }
}
