package app.prescription.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

/**
 * Suggests diagnoses for the token being typed in a comma-separated field. Only onTextChanged does
 * any work.
 */
class DiagnosisTextWatcher(
    private val prescription: PrescriptionCreate,
    private val adapter: ArrayAdapter<String>
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        // Text with no comma is searched whole and untrimmed. "fever, cou" searches "cou", and
        // "fever," searches an empty string.
        var inputText = charSequence.toString()
        // Check if the input has a comma to handle multiple tokens
        if (inputText.contains(",")) {
            // Extract the last token after the last comma
            inputText = inputText.split(",").last().trim()
        }
        // Look up diagnosis suggestions for the current token
        PrescriptionCreate.searchSuggestions(prescription, inputText, adapter, "DIAG")
    }

    override fun afterTextChanged(editable: Editable?) {}
}
