/*
 * Wraps the authentication web calls (OTP send and check, login, password reset) so that each one
 * returns a LiveData holding a Resource with a status, data and message. Every method follows the
 * same path: it publishes LOADING, awaits one Retrofit call, and then sets one final SUCCESS or
 * ERROR value based on the HTTP outcome, whether the body is present, and a flag in the body. The
 * "Wrong" variants flip the body check, so a rejection in the body counts as SUCCESS. Thrown
 * exceptions become ERROR messages, except for coroutine cancellation, which is rethrown.
 */
package app.data.repository.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.talrira.mDoctorPhysician.data.models.responses.LoginResponse
import com.talrira.mDoctorPhysician.data.models.responses.LoginResponseWrong
import com.talrira.mDoctorPhysician.data.models.responses.ResetPasswordResponse
import com.talrira.mDoctorPhysician.data.models.responses.ResetPasswordWrong
import com.talrira.mDoctorPhysician.data.models.responses.SendOtpResponse

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import app.common.AppLogger
import app.common.Resource
import app.common.Status
import app.network.ApiClient

import retrofit2.Response

/**
 * Has no fields, and each call builds its own MutableLiveData, so separate calls share no state
 * through this class.
 */
class UserAuthenticationRepository {

    /**
     * Sends the number and code to webService.checkOtp. It succeeds only when the HTTP call
     * succeeds, a body is present, and the body's status string equals "true".
     */
    suspend fun checkOtp(msisdn: String, otp: Int): LiveData<Resource<SendOtpResponse>> {
        val data = MutableLiveData<Resource<SendOtpResponse>>()
        // LiveData.setValue must run on the main thread, so callers need to invoke these functions
        // from a main-thread coroutine. This LOADING value is always replaced before the function
        // returns.
        data.value = Resource(Status.LOADING, null, null)
        try {
            val response: Response<SendOtpResponse> = ApiClient.webService.checkOtp(msisdn, otp)
            // Retrofit returns a null body() for non-2xx responses, so failed calls log the text
            // "null" here. The error body is not read anywhere in this class.
            AppLogger.logDebug("Otp_Matcher", "Check Otp Response: ${Gson().toJson(response.body())}")
            if (response.isSuccessful) {
                if (response.body() != null) {
                    AppLogger.logInfo("Otp_Matcher", "Check Otp success: ${response.code()} __ Status: ${response.body()!!.status}")
                    // The comparison is exact and case-sensitive. A status of "True" or "1" goes
                    // to the ERROR branch, which carries the body's msg.
                    if (response.body()!!.status == "true") {
                        data.value = Resource(Status.SUCCESS, response.body(), null)
                    } else {
                        data.value = Resource(Status.ERROR, null, response.body()!!.msg)
                    }
                } else {
                    AppLogger.logError("Otp_Matcher", "Check Otp response body is null")
                    data.value = Resource(Status.ERROR, null, "Sorry! Something went wrong.. Please try again after some time")
                }
            } else {
                AppLogger.logError("Otp_Matcher", "Check Otp not successful: Response Code: ${response.code()}")
                // Response.message() is the HTTP reason phrase, so the caller sees text such as
                // "Not Found" for a 404 and not a message from the server.
                data.value = Resource(Status.ERROR, null, response.message())
            }
        } catch (e: Throwable) {
            AppLogger.logError("Otp_Matcher", "Exception while Checking Otp: ${e.message}")
            // A cancellation of the caller is passed on. IOException covers connection and read
            // failures and maps to "Network Failure". Every other throwable gets the generic message.
            when (e) {
                is CancellationException -> throw e
                is IOException -> data.value = Resource(Status.ERROR, null, "Network Failure")
                else -> data.value =
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
            }
        }
        // The LiveData is returned only after the request has finished. An observer attached to it
        // therefore receives only the final SUCCESS or ERROR value, never LOADING.
        return data
    }

    /**
     * Logs in through localWebService, not webService. The outcome depends on the boolean success
     * in the body, not on the status string, although status is still logged.
     */
    suspend fun localLogin(userName: String, password: String): LiveData<Resource<LoginResponse>> {
        val data = MutableLiveData<Resource<LoginResponse>>()
        data.value = Resource(Status.LOADING, null, null)
        try {
            val response: Response<LoginResponse> = ApiClient.localWebService.login(userName, password)
            AppLogger.logDebug("Login", "Response Body: ${Gson().toJson(response.body())}")
            if (response.isSuccessful) {
                if (response.body() != null) {
                    AppLogger.logInfo("Login", "Login success: ${response.code()} __ Status: ${response.body()!!.status}")
                    // A body with success == false maps to the fixed text "Wrong Credentials", and
                    // any message the body carries is dropped.
                    if (response.body()!!.success) {
                        data.value = Resource(Status.SUCCESS, response.body(), null)
                    } else {
                        data.value = Resource(Status.ERROR, null, "Wrong Credentials")
                    }
                } else {
                    AppLogger.logError("Login", "Login response body is null")
                    data.value = Resource(Status.ERROR, null, "Sorry! Something went wrong.. Please try again after some time")
                }
            } else {
                AppLogger.logError("Login", "Login not successful: Response Code: ${response.code()}")
                data.value = Resource(Status.ERROR, null, response.message())
            }
        } catch (e: Throwable) {
            // The exception is written into the log with its toString() as well as its message, so
            // the log entry includes the exception class name.
            AppLogger.logError("Login", "Exception while Login: $e: ${e.message}")
            // Branches are tried in order, so anything that is an IOException reports "Network
            // Failure" before the JsonSyntaxException check. A JsonSyntaxException maps to the same
            // text as a rejected login.
            when (e) {
                is CancellationException -> throw e
                is IOException -> data.value = Resource(Status.ERROR, null, "Network Failure")
                is JsonSyntaxException -> data.value = Resource(Status.ERROR, null, "Wrong Credentials")
                else -> data.value =
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
            }
        }
        return data
    }

    /**
     * Inverse of localLogin: same endpoint, but a rejected login (success == false) resolves to
     * SUCCESS with the body, while an accepted one becomes ERROR with the body's message. A thrown
     * JsonSyntaxException still becomes ERROR "Wrong Credentials", even though a rejection in the
     * body counts as success here.
     */
    suspend fun localWrongLogin(userName: String, password: String): LiveData<Resource<LoginResponseWrong>> {
        val data = MutableLiveData<Resource<LoginResponseWrong>>()
        data.value = Resource(Status.LOADING, null, null)
        try {
            // Uses the loginWrong call and parses the result into LoginResponseWrong rather than
            // LoginResponse.
            val response: Response<LoginResponseWrong> = ApiClient.localWebService.loginWrong(userName, password)
            AppLogger.logDebug("Login", "Response Body: ${Gson().toJson(response.body())}")
            if (response.isSuccessful) {
                if (response.body() != null) {
                    AppLogger.logInfo("Login", " Wrong Login success: ${response.code()} __ Status: ${response.body()!!.status}")
                    // A rejected login is the expected outcome here
                    if (!response.body()!!.success) {
                        data.value = Resource(Status.SUCCESS, response.body(), null)
                    } else {
                        // Here an accepted login is the failure case, and its ERROR text comes
                        // from the body's message field.
                        data.value = Resource(Status.ERROR, null, response.body()!!.message)
                    }
                } else {
                    AppLogger.logError("Login", " Wrong Login response body is null")
                    data.value = Resource(Status.ERROR, null, "Sorry! Something went wrong.. Please try again after some time")
                }
            } else {
                AppLogger.logError("Login", "Login not successful: Response Code: ${response.code()}")
                data.value = Resource(Status.ERROR, null, response.message())
            }
        } catch (e: Throwable) {
            AppLogger.logError("Login", "Exception while Wrong Login: $e: ${e.message}")
            when (e) {
                is CancellationException -> throw e
                is IOException -> data.value = Resource(Status.ERROR, null, "Network Failure")
                is JsonSyntaxException -> data.value = Resource(Status.ERROR, null, "Wrong Credentials")
                else -> data.value =
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
            }
        }
        return data
    }

    /**
     * Sends the number, OTP and new password in one call. Like checkOtp, it succeeds only when
     * status equals "true".
     */
    suspend fun resetPassword(
        msisdn: String,
        otp: Int,
        newPass: String
    ): LiveData<Resource<ResetPasswordResponse>> {
        val data = MutableLiveData<Resource<ResetPasswordResponse>>()
        data.value = Resource(Status.LOADING, null, null)
        try {
            val response: Response<ResetPasswordResponse> =
                ApiClient.webService.resetPassword(msisdn, otp, newPass)
            AppLogger.logDebug(
                "Reset_Password",
                "Reset Password Response: ${Gson().toJson(response.body())}"
            )
            if (response.isSuccessful) {
                if (response.body() != null) {
                    AppLogger.logInfo(
                        "Reset_Password",
                        "Reset Password success: ${response.code()} __ Status: ${response.body()!!.status}"
                    )
                    if (response.body()!!.status == "true") {
                        data.value = Resource(Status.SUCCESS, response.body(), null)
                    } else {
                        // Unlike checkOtp and sendOtp, a status other than "true" reports the
                        // fixed text "Wrong Credentials" and ignores the body's msg. For example,
                        // status "false" with msg set still yields "Wrong Credentials".
                        data.value = Resource(Status.ERROR, null, "Wrong Credentials")
                    }
                } else {
                    AppLogger.logError("Otp_Matcher", "Reset Password response body is null")
                    data.value = Resource(Status.ERROR, null, "Sorry! Something went wrong.. Please try again after some time")
                }
            } else {
                AppLogger.logError(
                    "Reset_Password",
                    "Reset Password not successful: Response Code: ${response.code()}"
                )
                data.value = Resource(Status.ERROR, null, response.message())
            }
        } catch (e: Throwable) {
            AppLogger.logError("Reset_Password", "Exception while Resetting password: ${e.message}")
            // The order is cancellation, then IOException, then JsonSyntaxException, then
            // everything else. That matches localLogin, so a parse failure here also reads as
            // "Wrong Credentials".
            when (e) {
                is CancellationException -> throw e
                is IOException -> data.value = Resource(Status.ERROR, null, "Network Failure")
                is JsonSyntaxException -> data.value = Resource(Status.ERROR, null, "Wrong Credentials")
                else -> data.value =
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
            }
        }
        return data
    }
    /**
     * Inverse of resetPassword: only status "false" resolves to SUCCESS, and any other status,
     * including "true", becomes ERROR with the body's msg. There is no JsonSyntaxException branch
     * here, so a thrown JsonSyntaxException gets the generic message.
     */
    suspend fun resetPasswordWrong(
        msisdn: String,
        otp: Int,
        newPass: String
    ): LiveData<Resource<ResetPasswordWrong>> {
        // The same three inputs as resetPassword, but they go to resetPasswordWrong and are parsed
        // into ResetPasswordWrong.
        val data = MutableLiveData<Resource<ResetPasswordWrong>>()
        data.value = Resource(Status.LOADING, null, null)
        try {
            val response: Response<ResetPasswordWrong> =
                ApiClient.webService.resetPasswordWrong(msisdn, otp, newPass)
            AppLogger.logDebug(
                "Reset_Password",
                "Reset Password W Response: ${Gson().toJson(response.body())}"
            )
            if (response.isSuccessful) {
                if (response.body() != null) {
                    AppLogger.logInfo(
                        "Reset_Password",
                        "Reset Password W success: ${response.code()} __ Status: ${response.body()!!.status}"
                    )
                    // A "false" status is the expected outcome here
                    if (response.body()!!.status == "false") {
                        data.value = Resource(Status.SUCCESS, response.body(), null)
                    } else {
                        // A null status also lands here, because only the exact string "false"
                        // takes the SUCCESS branch.
                        data.value = Resource(Status.ERROR, null, response.body()!!.msg)
                    }
                } else {
                    AppLogger.logError("Reset_Password", "Reset Password W response body is null")
                    data.value = Resource(Status.ERROR, null, "Sorry! Something went wrong.. Please try again after some time")
                }
            } else {
                AppLogger.logError(
                    "Reset_Password",
                    "Reset Password W not successful: Response Code: ${response.code()}"
                )
                data.value = Resource(Status.ERROR, null, response.message())
            }
        } catch (e: Throwable) {
            AppLogger.logError("Reset_Password", "Exception while Resetting password W: ${e.message}")
            // Because the catch takes Throwable, JVM Errors also fall into the generic else branch
            // and are reported as an ERROR value, not propagated.
            when (e) {
                is CancellationException -> throw e
                is IOException -> data.value = Resource(Status.ERROR, null, "Network Failure")
                else -> data.value =
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
            }
        }
        return data
    }

    /**
     * Requests an OTP for the given number through webService.sendOtp. The body is judged exactly
     * as in checkOtp: a status of "true" gives SUCCESS, and any other status gives ERROR with the
     * body's msg.
     */
    suspend fun sendOtp(msisdn: String): LiveData<Resource<SendOtpResponse>> {
        val data = MutableLiveData<Resource<SendOtpResponse>>()
        data.value = Resource(Status.LOADING, null, null)
        try {
            val response: Response<SendOtpResponse> = ApiClient.webService.sendOtp(msisdn)
            AppLogger.logDebug("Send_OTP", "Send Otp Response: ${Gson().toJson(response.body())}")
            if (response.isSuccessful) {
                if (response.body() != null) {
                    AppLogger.logInfo("Send_OTP", "Send Otp success: ${response.code()} __ Status: ${response.body()!!.status}")
                    if (response.body()!!.status == "true") {
                        data.value = Resource(Status.SUCCESS, response.body(), null)
                    } else {
                        // The server's msg passes through unchanged. If msg is null, the ERROR
                        // Resource carries a null message, and the caller has to handle that.
                        data.value = Resource(Status.ERROR, null, response.body()!!.msg)
                    }
                } else {
                    AppLogger.logError("Send_OTP", "Send Otp response body is null")
                    data.value = Resource(Status.ERROR, null, "Sorry! Something went wrong.. Please try again after some time")
                }
            } else {
                AppLogger.logError("Send_OTP", "Send Otp not successful: Response Code: ${response.code()}")
                data.value = Resource(Status.ERROR, null, response.message())
            }
        } catch (e: Throwable) {
            AppLogger.logError("Send_OTP", "Exception while Sending Otp: ${e.message}")
            // Like checkOtp, this has no JsonSyntaxException branch, so a malformed OTP response
            // gets the generic "Sorry! Something went wrong" text rather than "Wrong Credentials".
            when (e) {
                is CancellationException -> throw e
                is IOException -> data.value = Resource(Status.ERROR, null, "Network Failure")
                else -> data.value =
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
            }
        }
        // Only the final value is visible to observers, as in the other methods. Calling sendOtp
        // again creates a new LiveData and does not update the one returned earlier.
        return data
    }
}
