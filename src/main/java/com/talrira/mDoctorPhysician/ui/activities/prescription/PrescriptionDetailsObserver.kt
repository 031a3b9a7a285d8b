/*
 * Draws the prescription-details request onto PrescriptionActivity's views according to its
 * status. Loading shows the progress panel and hides the edit icon. An error shows the panel
 * without the spinner and puts the message in tv_message. On success it stores appointment,
 * patient, the first data entry and the whole response on the activity for insertDrug and
 * onBackPressed. It also decides fab visibility and isLocked, schedules FabCollapser, and fills
 * the header, the drug list and each optional section.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppLogger
import app.common.Resource
import app.common.Status.ERROR
import app.common.Status.LOADING
import app.common.Status.SUCCESS
import app.prescription.coroutines.FabCollapser
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionDetailsResponse
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable

class PrescriptionDetailsObserver(private val activity: PrescriptionActivity): Observer<Resource<PrescriptionDetailsResponse>> {
    override fun onChanged(value: Resource<PrescriptionDetailsResponse>) {
        when(value.status) {
            LOADING -> {
                activity.findViewById<LinearLayout>(R.id.press_progress).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.progress_circular).visibility =
                    View.VISIBLE
                activity.findViewById<ImageView>(R.id.edit_icon).visibility = View.GONE
            }
            SUCCESS -> {
                activity.findViewById<LinearLayout>(R.id.press_progress).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.edit_icon).visibility = View.VISIBLE
                // Success is assumed to carry a body. Only data[0] is used, and an empty list
                // throws.
                val details = value.data!!
                activity.appointment = details.data[0]?.appointment
                activity.patient = details.data[0]?.appointment?.user
                activity.data = details.data[0]
                activity.prescriptionDetails = details
                // Sending is only offered for today's appointments not yet e-mailed
                if (activity.appointment?.date == AppLogger.todayDate) {
                    // An emailSent of 1 marks the prescription as already sent. Null or any other
                    // value, such as 0, leaves it sendable and unlocked.
                    if (activity.data?.emailSent != 1) {
                        activity.findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility =
                            View.VISIBLE
                        activity.isLocked = false
                    } else {
                        activity.findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility =
                            View.GONE
                        activity.isLocked = true
                    }
                } else {
                    activity.findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility =
                        View.GONE
                    activity.isLocked = true
                }
                // myLooper()!! needs a looper on the current thread. LiveData calls onChanged on
                // the main thread, so the collapse runs there 8000 ms later, and every success,
                // each resume's refetch included, posts another one.
                Handler(Looper.myLooper()!!).postDelayed(FabCollapser(activity), 8000)
                activity.findViewById<TextView>(R.id.patient_name).text =
                    StringBuilder().append("Name: ").append(activity.patient?.name).toString()
                // A null age shows as "Age: ", while a null name or weight is appended as "null".
                activity.findViewById<TextView>(R.id.age).text =
                    StringBuilder().append("Age: ").append(activity.patient?.age ?: "").toString()
                activity.findViewById<TextView>(R.id.weight).text =
                    StringBuilder().append("Weight: ").append(activity.appointment?.weight)
                        .append(" Kg").toString()

                // Diagnosis and investigation hide only when null or empty, but cc and on-exam
                // also hide when blank. A section hidden here stays hidden on later successes,
                // since no branch sets it visible again.
                if (!activity.data?.diagnosisText.isNullOrEmpty()) {
                    activity.findViewById<TextView>(R.id.diagnosis_text).text =
                        activity.data?.diagnosisText
                } else {
                    activity.findViewById<LinearLayout>(R.id.diagnosis_view).visibility = View.GONE
                }
                // The differ receives the drug list, and the layout manager and adapter are set
                // again on every success.
                activity.mAdapter.differ.submitList(activity.data?.drug)
                activity.findViewById<RecyclerView>(R.id.drug_item).apply {
                    layoutManager = LinearLayoutManager(
                        activity,
                        RecyclerView.VERTICAL,
                        false
                    )
                    setHasFixedSize(true)
                    adapter = activity.mAdapter
                }

                if (!activity.data?.investigationText.isNullOrEmpty()) {
                    activity.findViewById<TextView>(R.id.investigation_text).text =
                        activity.data?.investigationText
                } else {
                    activity.findViewById<LinearLayout>(R.id.investigation_view).visibility =
                        View.GONE
                }

                // Newlines are removed, not replaced with spaces, so "a\nb" shows as "ab".
                activity.findViewById<TextView>(R.id.p_note).text =
                    activity.data?.note?.replace("\n", "")

                // Logs the raw and the stripped note at error level.
                Log.e("P_Note", "${activity.data?.note} \n and ${activity.data?.note?.replace("\n", "")}")

                if (!activity.data?.ccText.isNullOrBlank()) {
                    activity.findViewById<TextView>(R.id.cheif_complain).text =
                        activity.data?.ccText
                } else {
                    activity.findViewById<LinearLayout>(R.id.cc_view).visibility = View.GONE
                }

                if (!activity.data?.onexamText.isNullOrBlank()) {
                    activity.findViewById<TextView>(R.id.onExam_text).text =
                        activity.data?.onexamText
                } else {
                    activity.findViewById<LinearLayout>(R.id.onExam_view).visibility = View.GONE
                }

                if (!activity.appointment?.nextVisit.isNullOrBlank()) {
                    // nextVisit is split on '-' like the intent date and shown as part [2], month
                    // name of [1], then [0].
                    val date = activity.appointment?.nextVisit?.split("-")
                    val dateString =
                        SpannableStringBuilder().apply {
                            append("Next Visit: ")
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            var start: Int = length
                            append("${date!![2]} ${AppLogger.monthName(date[1])} ${date[0]}")
                            // With start at the end of "Next Visit: " and an exclusive end, only
                            // the date text is bold.
                            setSpan(boldSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    activity.findViewById<TextView>(R.id.p_nvd).text =
                        SpannedString(dateString)
                } else {
                    activity.findViewById<TextView>(R.id.p_nvd).visibility = View.GONE
                }
            }
            ERROR -> {
                activity.findViewById<LinearLayout>(R.id.press_progress).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.progress_circular).visibility =
                    View.GONE
                activity.findViewById<ImageView>(R.id.edit_icon).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tv_message).text = value.error
            }
        }
    }
}
