/*
 * Handles the status updates of one drug insert. Success sets the shared flag to true. An error
 * logs the message and shows a long toast, and loading only logs a warning.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.Resource
import app.common.Status.ERROR
import app.common.Status.LOADING
import app.common.Status.SUCCESS
import kotlin.jvm.internal.Ref

class DrugInsertObserver(private val activity: PrescriptionActivity,private val noError: Ref.BooleanRef): Observer<Resource<*>> {
    override fun onChanged(value: Resource<*>) {
        when(value.status) {
            SUCCESS -> {
                AppLogger.logInfo("Prescription","Drug inserted Successfully")
                // Every insert started in one insertDrug call shares this flag, so a single
                // success sets it. Nothing here sets it back to false.
                noError.element = true
            }
            ERROR -> {
                AppLogger.logError("Prescription","Error in inserting drugs: ${value.error}")
                AppLogger.showToast(activity,"Drugs failed to save, try again later",Toast.LENGTH_LONG)
            }
            LOADING -> {
                Log.w("PrescriptionCreate","Drug Insertion: Load")
            }
        }
    }
}
