/*
 * Runs a brand search for a query inside a dialog and switches it between four views: a progress
 * bar, a message, a no-result link and a results list. Each status emission sets their visibility.
 * Success with items fills the search adapter and shows the results, while an empty result or a
 * "No Results" error offers manual entry of the query instead.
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

class SearchBrandCoroutine(
    @JvmField val activity: PrescriptionCreate,
    @JvmField val query: String,
    private val progressBar: ProgressBar,
    private val messageView: TextView,
    private val noResultView: TextView,
    private val resultsView: RecyclerView,
    @JvmField val dialog: Dialog
) {

    inner class Handler {
        @JvmField val outer = this@SearchBrandCoroutine
    }

    suspend fun execute() {
        activity.apply {
            viewModel.prescriptionRepository.brandSearch(query).observe(activity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        // A SUCCESS status is taken to carry a list, and null data throws here.
                        if (it.data!!.isNotEmpty()) {
                            progressBar.visibility = View.GONE
                            messageView.visibility = View.GONE
                            noResultView.visibility = View.GONE
                            resultsView.visibility = View.VISIBLE

                            mSearchDrugAdapter.differ.submitList(it.data)
                            showResults(resultsView, dialog)
                        } else {
                            progressBar.visibility = View.GONE
                            messageView.visibility = View.VISIBLE
                            noResultView.visibility = View.VISIBLE
                            resultsView.visibility = View.GONE
                            messageView.text = getString(R.string.label_no_result_available)

                            // Underlining marks the text as tappable, and the tap passes the
                            // unchanged search query to insertManualData.
                            noResultView.paint?.isUnderlineText = true
                            noResultView.setOnClickListener {
                                insertManualData(query)
                            }
                        }
                    }
                    // Hides every result view while the request is in flight, so a list or message
                    // from an earlier emission is not left showing.
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                        messageView.visibility = View.GONE
                        noResultView.visibility = View.GONE
                        resultsView.visibility = View.GONE
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        messageView.visibility = View.VISIBLE

                        // Nothing before the check below changes noResultView, so for other errors
                        // it keeps its prior visibility, which is GONE if a LOADING emission came
                        // first.
                        messageView.text = it.error
                        resultsView.visibility = View.GONE
                        // Only the exact error text "No Results" offers manual entry. Any other
                        // error shows its message, and tapping it runs the search again.
                        if (it.error == "No Results") {
                            noResultView.visibility = View.VISIBLE
                            noResultView.paint?.isUnderlineText = true
                            noResultView.setOnClickListener {
                                insertManualData(query)
                            }
                        } else {
                            messageView.setOnClickListener(unnamed.PrescriptionClickListener(0, Handler(), null))
                        }
                    }
                }
            })
        }
    }

}
