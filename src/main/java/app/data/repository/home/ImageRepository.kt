/*
 * Fetches two paged lists for an id from the backend, disease images and investigation reports,
 * and wraps each outcome in a Resource carried by a fresh LiveData. Both methods follow the same
 * steps. They post LOADING, build auth headers from the stored user token, call the web service
 * with page and id, then map the outcome onto one SUCCESS or ERROR value. No state is kept between
 * calls, and every call returns its own LiveData, so callers must observe the returned object.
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
import com.talrira.mDoctorPhysician.data.models.responses.DiseaseImageResponse
import com.talrira.mDoctorPhysician.data.models.responses.InvestigationReportResponse
import retrofit2.Response
import java.io.IOException
import java.util.HashMap

class ImageRepository {

    /**
     * Builds a new LiveData per call and posts into it. postValue hands values to the main thread,
     * so when LOADING and the final result are both posted before that thread runs, observers
     * receive only the final one.
     */
    suspend fun diseaseImage(page: String, id: String): LiveData<Resource<DiseaseImageResponse>> {
        val diseaseImagesResponseLiveData = MutableLiveData<Resource<DiseaseImageResponse>>()
        diseaseImagesResponseLiveData.postValue(Resource(Status.LOADING, null, null))

        try {
            val params = HashMap<String, String>()
            // The token is read from PrefManager on every call, so a token stored there takes
            // effect on the next request.
            params["Accept"] = "application/json"
            params["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response: Response<DiseaseImageResponse> =
                ApiClient.localWebService.diseaseImages(params, page, id)

            // Gson renders a null body as the text null, so this log line does not throw when the
            // body is missing.
            AppLogger.logDebug("Images", "Disease ImageResponse: ${Gson().toJson(response.body())}")
            // isSuccessful covers HTTP codes 200 to 299. A 204 with no content still lands here
            // and falls to the null-body branch below.
            if (response.isSuccessful) {
                if (response?.body() != null) {
                    AppLogger.logInfo(
                        "Images",
                        "Disease Image success: ${response.code()} __ Status: ${response.body()!!.status}"
                    )
                    // The HTTP call can succeed while the server reports failure through status.
                    // Only status true yields SUCCESS, with the whole response as data.
                    if (response.body()!!.status) {
                        diseaseImagesResponseLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body()!!,
                                null
                            )
                        )
                    } else {
                        // The server's own msg becomes the error text passed to the observer.
                        val msg = response.body()!!.msg
                        diseaseImagesResponseLiveData.postValue(
                            Resource(
                                Status.ERROR,
                                null,
                                msg
                            )
                        )
                    }
                } else {
                    AppLogger.logError("Images", "Disease Image response body is null")

                    // A 2xx with an empty body is treated as a failure with the generic retry
                    // text.
                    val errorMsg = "Sorry! Something went wrong.. Please try again after some time"


                    diseaseImagesResponseLiveData.postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorMsg
                        )
                    )
                }
            } else {
                AppLogger.logError("Images", "Disease Image not successful: Response Code: ${response.code()}")
                // For non-2xx codes the HTTP reason phrase becomes the error text, such as Not
                // Found for a 404. It can be empty when the server sends none, as over HTTP/2.
                val errorMsg = response.message()
                diseaseImagesResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        errorMsg
                    )
                )
            }
        } catch (e: Throwable) {
            AppLogger.logError("Images", "Exception while fetching disease image: $e")
            // Catching Throwable means any failure ends as an ERROR value instead of escaping,
            // including a NullPointerException from the !! calls. An IOException from connection
            // or timeout problems is reported as Network Failure, and everything else as the
            // generic text.
            if (e is IOException) {
                diseaseImagesResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Network Failure"
                    )
                )
            } else {
                diseaseImagesResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
                )
            }
        }


        return diseaseImagesResponseLiveData
    }


    /**
     * Same flow as diseaseImage, but against the investigation report list endpoint. Its log lines
     * reuse the Images tag.
     */
    suspend fun investigationReport(
        page: String,
        id: String
    ): LiveData<Resource<InvestigationReportResponse>> {
        val investigationReportResponseLiveData = MutableLiveData<Resource<InvestigationReportResponse>>()
        investigationReportResponseLiveData.postValue(Resource(Status.LOADING, null, null))

        try {
            val params = HashMap<String, String>()
            params["Accept"] = "application/json"
            params["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response: Response<InvestigationReportResponse> =
                ApiClient.localWebService.investigationReportList(params, page, id)

            AppLogger.logDebug("Images", "Investigation ImageResponse: ${Gson().toJson(response.body())}")
            if (response.isSuccessful) {
                if (response?.body() != null) {
                    AppLogger.logInfo(
                        "Images",
                        "Investigation Image success: ${response.code()} __ Status: ${response.body()!!.status}"
                    )
                    // status decides the outcome as above. True gives SUCCESS with the full body,
                    // and false gives ERROR with the server msg.
                    if (response.body()!!.status) {
                        investigationReportResponseLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body()!!,
                                null
                            )
                        )
                    } else {
                        val msg = response.body()!!.msg
                        investigationReportResponseLiveData.postValue(
                            Resource(
                                Status.ERROR,
                                null,
                                msg
                            )
                        )
                    }
                } else {
                    AppLogger.logError("Images", "Investigation Image response body is null")

                    val errorMsg = "Sorry! Something went wrong.. Please try again after some time"


                    investigationReportResponseLiveData.postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorMsg
                        )
                    )
                }
            } else {
                AppLogger.logError("Images", "Investigation Image not successful: Response Code: ${response.code()}")
                // A 500 whose reason phrase is Internal Server Error posts exactly that text.
                val errorMsg = response.message()
                investigationReportResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        errorMsg
                    )
                )
            }
        } catch (e: Throwable) {
            AppLogger.logError("Images", "Exception while fetching Investigation image: $e")
            if (e is IOException) {
                investigationReportResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Network Failure"
                    )
                )
            } else {
                investigationReportResponseLiveData.postValue(
                    Resource(
                        Status.ERROR,
                        null,
                        "Sorry! Something went wrong.. Please try again after some time"
                    )
                )
            }
        }


        // The request has finished by this point, so the final value is already posted when the
        // caller starts observing.
        return investigationReportResponseLiveData
    }
}
