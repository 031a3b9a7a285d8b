/*
 * Turns four remote calls into Resource values that screens can observe: the appointment list for
 * a date, removing a push ID, saving a Firebase token and fetching a video token. Each suspend
 * method awaits a response, then checks in turn the HTTP success, that a body is present and the
 * body's own success field, and maps each outcome to a SUCCESS or ERROR Resource. Exceptions
 * become "Network Failure" for an IOException and a generic apology for anything else. The methods
 * share only LOG_TAG, and each returns a new MutableLiveData that already holds its final value,
 * set with setValue, which LiveData allows only on the main thread.
 */
package app.data.repository.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.common.Status
import app.network.ApiClient
import com.google.gson.Gson
import com.talrira.mDoctorPhysician.data.models.responses.AppointmentListResponse
import com.talrira.mDoctorPhysician.data.models.responses.ResetPasswordWrong
import com.talrira.mDoctorPhysician.data.models.responses.VideoTokenResponse
import java.io.IOException

/**
 * Private to this file and used as the tag for every log call below, so all repository messages
 * can be filtered together.
 */
private const val LOG_TAG = "Home"

/**
 * Holds no state, so one instance can serve any number of concurrent calls; each method builds and
 * returns its own LiveData.
 */
class HomeRepository {

    // Fetch All Appointment List Details by Date
    suspend fun appointmentListByDate(apnDate: String ): LiveData<Resource<AppointmentListResponse>> {

        val appointmentListResponse = MutableLiveData<Resource<AppointmentListResponse>>()
        // The LOADING state is replaced before the method returns, so an observer of the returned
        // LiveData normally sees only the final SUCCESS or ERROR value.
        appointmentListResponse.value = Resource(Status.LOADING, null, null)

        try {

            // Only this call sends headers built here; the bearer token is read from PrefManager
            // on each call, so a token saved later is picked up the next time.
            val headersMap = HashMap<String, String>()

            headersMap["Accept"] = "application/json"
            headersMap["Authorization"] =
                "Bearer " + PrefManager.getUserToken()

            // Suspends until the appointment response arrives; any thrown error skips the checks
            // below and goes to the catch block.
            val appointmentList = ApiClient.localWebService.appointmentListByDate(headersMap, apnDate )

            if (appointmentList.isSuccessful) {
                if (appointmentList.body() != null) {
                    // A null success field makes the !! throw, which the catch block reports with
                    // the generic message rather than the server's message.
                    if (appointmentList.body()!!.success!!) {
                        appointmentListResponse.value = Resource(Status.SUCCESS, appointmentList.body()!!, null)
                    }else {
                        appointmentListResponse.value = Resource(
                            Status.ERROR, null, appointmentList.body()!!.message)
                    }
                }else {
                    // Used for an HTTP success with an empty body; the apology is shown to the
                    // user while the precise cause goes only to the log.
                    appointmentListResponse.value = Resource(
                        Status.ERROR, null, "Sorry! Something went wrong.. " +
                                "Please try again after some time")
                    AppLogger.logError(LOG_TAG, "Response body is null")
                }
            } else {
                // This call puts the HTTP status code in the user message, so a 401 reply yields
                // "Unsuccessful Response: 401", while the other methods pass the reason phrase
                // instead.
                appointmentListResponse.value = Resource(Status.ERROR, null,
                    "Unsuccessful Response: ${appointmentList.code()}")
                AppLogger.logError(LOG_TAG, "Unsuccessful Response: ${appointmentList.message()}")
            }

        }
        catch (ex: Throwable) {
            AppLogger.logError(LOG_TAG, "Exception while Fetching appointment list: ${ex.message}")
            // Connection and timeout failures surface as IOException; any other Throwable,
            // including a NullPointerException from the !! checks above, gets the generic text.
            if (ex is IOException) {
                appointmentListResponse.value = Resource(Status.ERROR, null, "Network Failure")
            } else {
                appointmentListResponse.value = Resource(
                    Status.ERROR, null, "Sorry! Something went wrong.. " +
                            "Please try again after some time")
            }
        }
        // Every branch above has set a value, so the caller never receives an empty LiveData.
        return appointmentListResponse
    }

    // Remove Registration Push ID
    suspend fun removePushId(userId: String): LiveData<Resource<ResetPasswordWrong>> {
        val removePushIDResponse = MutableLiveData<Resource<ResetPasswordWrong>>()
        removePushIDResponse.value = Resource(Status.LOADING, null, null)
        try {

            // Sends only the user ID; unlike the appointment call, no Authorization header is
            // added here.
            val removePushIDResp = ApiClient.webService.removePushID(userId)
            // Logged before any check, so a failed or empty reply is recorded too; Gson writes a
            // null body as the text "null".
            AppLogger.logDebug(LOG_TAG, "Remove PushID Response: ${Gson().toJson(removePushIDResp.body())}")
            if (removePushIDResp.isSuccessful) {
                if (removePushIDResp.body() != null) {
                    AppLogger.logInfo(LOG_TAG,  "Remove PushID success: ${removePushIDResp.code()} " +
                                            "__ Status: ${removePushIDResp.body()!!.status}" )
                    // status is compared as text, so only the exact string "true" counts as
                    // success; "false", "TRUE" or a null status all lead to ERROR with the body's
                    // msg.
                    if (removePushIDResp.body()!!.status == "true") {
                        removePushIDResponse.value = Resource(Status.SUCCESS,
                            removePushIDResp.body()!!, null)
                    }else {
                        removePushIDResponse.value = Resource(Status.ERROR, null, removePushIDResp.body()!!.msg)
                    }
                } else {
                    AppLogger.logError(LOG_TAG, "Remove PushID response body is null")
                    removePushIDResponse.value = Resource(Status.ERROR, null,
                        "Sorry! Something went wrong.. " +
                                "Please try again after some time")
                }
            }  else {
                AppLogger.logError(LOG_TAG, "Remove PushID not successful: " +
                        "Response Code: ${removePushIDResp.code()}")
                // message() is the HTTP reason phrase, for example "Not Found" for a 404, and may
                // be empty on some connections.
                removePushIDResponse.value = Resource(Status.ERROR, null, removePushIDResp.message())
            }
        }catch (ex: Throwable) {
            AppLogger.logError(LOG_TAG, "Exception while Removing Push ID: ${ex.message}")
            if (ex is IOException) {
                removePushIDResponse.value = Resource(Status.ERROR, null, "Network Failure")
            } else {
                removePushIDResponse.value = Resource(Status.ERROR, null,
                    "Sorry! Something went wrong.. " +
                            "Please try again after some time")
            }
        }
        return removePushIDResponse
    }

    // Save Firebase Token ID
    suspend fun saveFcmToken(userId: String, fcmId: String): LiveData<Resource<ResetPasswordWrong>> {
        // No LOADING value is posted here, unlike the first two methods; the value is set only
        // once the outcome is known.
        val savePushIDResponse = MutableLiveData<Resource<ResetPasswordWrong>>()
        try {
            val savePushIDResp = ApiClient.webService.saveFcmToken(userId, fcmId )
            if (savePushIDResp.isSuccessful) {
                if (savePushIDResp.body() != null) {
                    AppLogger.logInfo(LOG_TAG,  "Save PushID success: ${savePushIDResp.code()} " +
                            "__ Status: ${savePushIDResp.body()!!.status}" )
                    // Follows the same rule as removePushId: the body's status must equal "true"
                    // for SUCCESS, whatever the HTTP code was.
                    if (savePushIDResp.body()!!.status == "true") {
                        savePushIDResponse.value = Resource(Status.SUCCESS,
                            savePushIDResp.body()!!, null)
                    }else {
                        savePushIDResponse.value = Resource(Status.ERROR, null, savePushIDResp.body()!!.msg)
                    }
                } else {
                    AppLogger.logError(LOG_TAG, "Save PushID response body is null")
                    savePushIDResponse.value = Resource(Status.ERROR, null,
                        "Sorry! Something went wrong.. " +
                                "Please try again after some time")
                }
            }  else {
                AppLogger.logError(LOG_TAG, "Save PushID not successful: " +
                        "Response Code: ${savePushIDResp.code()}")
                // The response code goes to the log, but the user only sees the reason phrase.
                savePushIDResponse.value = Resource(Status.ERROR, null, savePushIDResp.message())
            }

        } catch (ex: Throwable) {
            AppLogger.logError(LOG_TAG, "Exception while Saving Push ID: ${ex.message}")
            if (ex is IOException) {
                savePushIDResponse.value = Resource(Status.ERROR, null, "Network Failure")
            } else {
                savePushIDResponse.value = Resource(Status.ERROR, null,
                    "Sorry! Something went wrong.. " +
                            "Please try again after some time")
            }
        }
        return savePushIDResponse
    }

    // Get the Video Token
    suspend fun videoToken(channelName: String): LiveData<Resource<VideoTokenResponse>> {

        // Starts with no value, like saveFcmToken, and receives exactly one value from the
        // branches below.
        val videoTokenResponse = MutableLiveData<Resource<VideoTokenResponse>>()

        try {
            val videoTokenResp = ApiClient.webService.videoToken(channelName)
            if (videoTokenResp.isSuccessful) {
                if (videoTokenResp.body() != null) {
                    AppLogger.logInfo(LOG_TAG,  "Fetch Video Token success: ${videoTokenResp.code()} " +
                            "__ Status: ${videoTokenResp.body()!!.status}" )
                    // Success here depends on the body's status text being "200", not on the HTTP
                    // code; a body with status "500" inside an HTTP 200 reply leads to ERROR with
                    // its msg.
                    if (videoTokenResp.body()!!.status == "200") {
                        videoTokenResponse.value = Resource(Status.SUCCESS,
                            videoTokenResp.body()!!, null)
                    }else {
                        videoTokenResponse.value = Resource(Status.ERROR, null, videoTokenResp.body()!!.msg)
                    }
                } else {
                    AppLogger.logError(LOG_TAG, "Fetch Video Token response body is null")
                    videoTokenResponse.value = Resource(Status.ERROR, null,
                        "Sorry! Something went wrong.. " +
                                "Please try again after some time")
                }
            }  else {
                AppLogger.logError(LOG_TAG, "Fetching Video token not successful: " +
                        "Response Code: ${videoTokenResp.code()}")
                // The HTTP code itself is logged above and not shown to the user.
                videoTokenResponse.value = Resource(Status.ERROR, null, videoTokenResp.message())
            }
        } catch (ex: Throwable) {
            AppLogger.logError(LOG_TAG, "Exception while Fetching video token: ${ex.message}")
            // Mirrors the other methods: I/O problems read as a network failure, everything else
            // as the generic apology.
            if (ex is IOException) {
                videoTokenResponse.value = Resource(Status.ERROR, null, "Network Failure")
            } else {
                videoTokenResponse.value = Resource(Status.ERROR, null,
                    "Sorry! Something went wrong.. " +
                    "Please try again after some time")
            }
        }

        // Holds exactly one final Resource; the caller reads data only when the status is SUCCESS,
        // since the ERROR values carry null data.
        return videoTokenResponse
    }
}
