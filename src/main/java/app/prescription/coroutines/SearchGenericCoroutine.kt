/*
 * Runs a generic-name drug search and drives a dialog's progress bar, message and results list
 * from each status the repository's LiveData emits. Items fill the shared search adapter and are
 * shown. An empty list or an error shows a message, with no manual-entry option.
 */
package app.prescription.coroutines

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.common.Status
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class SearchGenericCoroutine(
    private val activity: PrescriptionCreate,
    private val query: String,
    private val progressBar: ProgressBar,
    private val messageView: TextView,
    private val resultsView: RecyclerView,
    private val dialog: Dialog
) {

    suspend fun execute() {
        activity.apply {
            viewModel.prescriptionRepository.genericSearch(query).observe(activity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        // Success with a null list throws here, and an empty list is treated as no
                        // result and shown with the string resource.
                        if (it.data!!.isNotEmpty()) {
                            progressBar.visibility = View.GONE
                            messageView.visibility = View.GONE
                            resultsView.visibility = View.VISIBLE

                            // The results go into the same mSearchDrugAdapter used by the brand
                            // search, so whichever search emits last decides what it holds.
                            mSearchDrugAdapter.differ.submitList(it.data)
                            showResults(resultsView, dialog)
                        } else {
                            progressBar.visibility = View.GONE
                            messageView.visibility = View.VISIBLE
                            resultsView.visibility = View.GONE
                            messageView.text = getString(R.string.label_no_result_available)
                        }
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                        messageView.visibility = View.GONE
                        resultsView.visibility = View.GONE
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        messageView.visibility = View.VISIBLE
                        // The error text is shown as it is, and nothing is made tappable here.
                        messageView.text = it.error
                        resultsView.visibility = View.GONE
                    }
                }
            })
        }
    }

}
