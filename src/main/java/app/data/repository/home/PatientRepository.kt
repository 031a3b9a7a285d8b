/*
 * Loads appointment data from the backend, either a single appointment's details by id or a
 * patient's appointment list, and turns each outcome into a Resource on a new LiveData. Both
 * methods send the same Accept and bearer Authorization headers and await the service call. Each
 * then posts one SUCCESS or ERROR value, chosen from the HTTP code, the body and its success flag.
 * appointmentList posts LOADING first while appointmentDetails does not. The list method also
 * hands out only the body's data list rather than the whole response.
 */
package app.data.repository.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.common.Status
import app.network.ApiClient
import com.talrira.mDoctorPhysician.data.models.responses.AppointmentDetailsResponse
import com.talrira.mDoctorPhysician.data.models.responses.AppointmentListResponse
import com.talrira.mDoctorPhysician.data.models.responses.DataApp
import retrofit2.Response
import java.io.IOException
import java.util.HashMap

class PatientRepository {

    /**
     * The LiveData starts with no value, so an observer sees nothing until the request finishes.
     * Unlike the other methods, this one posts no LOADING state.
     */
    suspend fun appointmentDetails(appointmentId: String): LiveData<Resource<AppointmentDetailsResponse>> {
        val appointmentDetailsResponseLiveData = MutableLiveData<Resource<AppointmentDetailsResponse>>()
        try {
            val params = HashMap<String, String>()
            params["Accept"] = "application/json"
            params["Authorization"] = "Bearer ${PrefManager.getUserToken()}"
            val response: Response<AppointmentDetailsResponse> =
                ApiClient.localWebService.appointmentDetails(params, appointmentId)
            if (response.isSuccessful) {
                if (response?.body() != null) {
                    // success false in the body yields a fixed error text, and no message from the
                    // server is forwarded here.
                    if (response.body()!!.success) {
                        appointmentDetailsResponseLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body()!!,
                                null
                            )
                        )
                    } else {

                        appointmentDetailsResponseLiveData.postValue(
                            Resource(
                                Status.ERROR,
                                null,
                                "Unsuccessful Attempt!! Try again later"
                            )
                        )

                    }

                } else {

                    // A 2xx without a body, such as a 204, posts the generic retry text and logs
                    // under the Patient Info tag.
                    appointmentDetailsResponseLiveData.postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            "Sorry! Something went wrong.. Please try again after some time"
                        )
                    )

                    AppLogger.logError("Patient Info", "Response body is null")
                }

            } else {
                // The status code is folded into the user-facing text, so a 404 reads Unsuccessful
                // Response: 404. The reason phrase goes only to the log.
                val errorMsg = "Unsuccessful Response: " + response.code()
                appointmentDetailsResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        errorMsg
                    )
                )

                AppLogger.logError("Patient Info", "Unsuccessful Response: " + response.message())
            }
        } catch (e: Throwable) {
            AppLogger.logError("Patient Info", "Exception while Fetching appointmentDetails: ${e.toString()}")

            // An IOException from a connection failure gives Network Failure, and every other
            // throwable gives the generic text.
            if (e is IOException) {
                appointmentDetailsResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Network Failure"
                    )
                )

            } else {
                appointmentDetailsResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
                )
            }
        }
        return appointmentDetailsResponseLiveData
    }


    /**
     * Returns only the list held in the body's data field, so callers never see the wrapper's
     * other fields.
     */
    suspend fun appointmentList(page: String, patientId:String): LiveData<Resource<List<DataApp>>> {
        val appointmentHistoryResponseLiveData = MutableLiveData<Resource<List<DataApp>>>()
        appointmentHistoryResponseLiveData.postValue(Resource(Status.LOADING, null, null))

        try {
            val params = HashMap<String, String>()
            params["Accept"] = "application/json"
            params["Authorization"] = "Bearer ${PrefManager.getUserToken()}"
            val response: Response<AppointmentListResponse> =
                ApiClient.localWebService.appointmentList(params, patientId)

            if (response.isSuccessful) {
                if (response?.body() != null) {
                    // success and data are both forced with !!, so a null in either throws
                    // NullPointerException. The catch below turns that into the generic error text
                    // rather than a crash.
                    if (response.body()!!.success!!) {
                        appointmentHistoryResponseLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body()!!.data!!,
                                null
                            )
                        )
                    } else {
                        appointmentHistoryResponseLiveData.postValue(
                            Resource(
                                Status.ERROR,
                                null,
                                "Unsuccessful Attempt!! Try again later"
                            )
                        )
                    }
                } else {
                    appointmentHistoryResponseLiveData.postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            "Sorry! Something went wrong.. Please try again after some time"
                        )
                    )
                    // Null-body and non-2xx failures are logged under different tags,
                    // PrescriptionCreate here and PatientHistory below, so search both when
                    // tracing this method.
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }
            } else {
                // As in appointmentDetails, a 500 yields Unsuccessful Response: 500 for the user,
                // with the reason phrase only in the log.
                val errorMsg = "Unsuccessful Response: " + response.code()
                appointmentHistoryResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        errorMsg
                    )
                )
                AppLogger.logError("PatientHistory", "Unsuccessful Response: " + response.message())

            }

        } catch (e: Throwable) {

            // Any throwable is caught, not only IOException, so this method returns a LiveData
            // holding an ERROR value instead of propagating the failure.
            AppLogger.logError("PatientHistory", "Exception while Fetching complain list: ${e.toString()}")

            if (e is IOException) {
                appointmentHistoryResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Network Failure"
                    )
                )

            } else {
                appointmentHistoryResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
                )
            }
        }
        // The request has completed by now, so the final value is already posted when the caller
        // begins observing.
        return appointmentHistoryResponseLiveData
    }
}
