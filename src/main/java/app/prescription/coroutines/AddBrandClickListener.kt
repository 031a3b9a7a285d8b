/*
 * Checks that the brand name is filled in before adding a brand. An empty name puts an error on
 * the brand field and leaves the dialog open. Otherwise the brand dialog closes and addBrand runs
 * in the activity's lifecycle scope with the brand, form and strength text and the controls of the
 * second dialog.
 */
package app.prescription.coroutines

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import kotlinx.coroutines.launch

class AddBrandClickListener(
    private val prescription: PrescriptionCreate,
    private val brandField: EditText,
    private val brandDialog: Dialog,
    private val formField: EditText,
    private val strengthField: EditText,
    private val addButton: Button,
    private val progressBar: ProgressBar,
    private val addDialog: Dialog,
    private val cancelButton: Button
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Only a zero-length name is rejected, so a name made only of spaces still goes on to
        // addBrand.
        if (TextUtils.isEmpty(
                brandField.text.toString()
            )
        ) {
            brandField.error = "This field can't be empty"
        } else {
            brandDialog.dismiss()
            prescription.lifecycleScope.launch {
                prescription.addBrand(
                    brandField.text.toString(),
                    formField.text.toString(),
                    strengthField.text.toString(),
                    addButton,
                    progressBar,
                    addDialog,
                    cancelButton
                )
            }
        }
    }

}
