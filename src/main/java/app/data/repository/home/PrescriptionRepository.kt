/*
 * Wraps each prescription-related backend call in a suspend function that returns a LiveData
 * already holding its final Resource. Every method builds the same Accept and Bearer headers from
 * the token held by PrefManager and calls one ApiClient.localWebService endpoint. It then checks
 * the outcome in a fixed order: HTTP failure, null body, a false success flag, null data, and
 * finally success. Any thrown error becomes a Resource error: IOException is reported as a network
 * failure, and anything else, including a failed non-null assertion, as the generic apology. The
 * paged lookup also writes paging numbers into PrefManager, and createPrescription reads the
 * appointment's drugs from PhysicianDB before posting.
 */
package app.data.repository.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.network.ApiClient
import com.talrira.mDoctorPhysician.data.models.responses.BrandCreateResponse
import com.talrira.mDoctorPhysician.data.models.responses.CreatePrescriptionResponse
import com.talrira.mDoctorPhysician.data.models.responses.DataApp
import com.talrira.mDoctorPhysician.data.models.responses.Info
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionDetailsResponse
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionSendResponse
import com.talrira.mDoctorPhysician.data.models.responses.SearchData
import com.talrira.mDoctorPhysician.db.PhysicianDB
import java.io.IOException

/**
 * Holds no state of its own; each call builds its headers and LiveData afresh. Results are written
 * with LiveData's value setter, which Android only allows on the main thread, so these functions
 * must be called from a coroutine running on the main thread. Any loading value set first is
 * replaced before the LiveData is returned, so an observer that attaches afterwards only receives
 * the final success or error.
 */
class PrescriptionRepository {

    /**
     * Fetches the entries of one category already recorded for an appointment. The list handed
     * back is the body's data field as received.
     */
    suspend fun chiefComplains(appointmentId: String, type: String): LiveData<Resource<List<Info>>> {
        val data = MutableLiveData<Resource<List<Info>>>()
        data.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            // The token is read from PrefManager on every call, so a changed token takes effect on
            // the next request without rebuilding the repository.
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            // "CC", "OE" and "INV" select their own endpoints; any other value, such as a misspelt
            // code, falls through to the diagnosis endpoint.
            val response = when(type){
                "CC" -> ApiClient.localWebService.chiefComplains(headers, appointmentId)
                "OE" -> ApiClient.localWebService.onExam(headers, appointmentId)
                "INV" -> ApiClient.localWebService.investigation(headers, appointmentId)
                else -> {ApiClient.localWebService.diagnosis(headers, appointmentId)}
            }

            if (response.isSuccessful) {
                if (response.body() != null && response.body()!=null) {

                    // If data is null, the assertion throws and the catch block below turns it
                    // into the generic apology rather than a null success.
                    val responseData = response.body()!!.data!!

                    data.value = Resource.success(responseData)

                } else {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }
            } else {
                // Only the status code reaches the user; the HTTP message text goes to AppLogger.
                data.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("PrescriptionCreate", "Unsuccessful Response: ${response.message()}")
            }

            return data

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while Fetching complain list: ${e.message}")

            // The HTTP client signals connection and timeout problems with IOException, so only
            // those are shown as a network failure.
            when (e) {
                is IOException -> {
                    data.value = Resource.error("Network Failure", null)
                }
                else -> {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return data
        }
    }

    /**
     * Loads one page of the full catalogue for a category at 500 entries per page. It uses the
     * same type codes as chiefComplains, with diagnosis as the fallback.
     */
    suspend fun allChiefComplains(pageNumber: Int, type: String): LiveData<Resource<List<Info>>> {
        val data = MutableLiveData<Resource<List<Info>>>()
        data.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            AppLogger.logDebug("PrescriptionCreate", "CC Page Number: $pageNumber")

            val response = when(type){
                "CC" -> ApiClient.localWebService .allChiefComplains(headers, 500, pageNumber)
                "OE" -> ApiClient.localWebService.allOnExamination(headers, 500, pageNumber)
                "INV" -> ApiClient.localWebService.allInvestigation(headers, 500, pageNumber)
                else -> {ApiClient.localWebService.allDiagnosis(headers, 500, pageNumber)}
            }


            // Each nested check maps its own failure (false success flag, null page wrapper, null
            // list) to the generic message with a distinct log line. A null success flag instead
            // throws and lands in the catch block.
            if (response.isSuccessful) {
                if (response.body() != null) {

                    if (response.body()!!.success!!) {

                        if (response.body()!!.data!=null) {

                            if (response.body()!!.data!!.data != null) {
                                val responseData = response.body()!!.data!!.data!!

                                data.value = Resource.success(responseData)

                                // Paging state for the next page request
                                PrefManager.put("totalPageCC", response.body()!!.data!!.lastPage!!)

                                // Both paging entries are written for every type code, not only
                                // CC, so they describe whichever category was loaded last. For
                                // example, a response with lastPage 3 and currentPage 1 leaves
                                // totalPageCC at 3 and pageNumber at 1, so the caller can request
                                // page 2. A null lastPage or currentPage throws after the success
                                // value has been set, and the catch then replaces it with the
                                // generic error.
                                PrefManager.put("pageNumber", response.body()!!.data!!.currentPage!!)

                            }else{
                                data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                                AppLogger.logError("PrescriptionCreate", "Complains value null")
                            }

                        }else{
                            data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                            AppLogger.logError("PrescriptionCreate", "Data null")
                        }

                    } else {
                        data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                        AppLogger.logError("PrescriptionCreate", "Unsuccessful Call")
                    }
                } else {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }
            } else {
                data.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("PrescriptionCreate", "Unsuccessful Response: ${response.message()}")
            }

            return data

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while Fetching complain list: ${e.message}")

            when (e) {
                is IOException -> {
                    data.value = Resource.error("Network Failure", null)
                }
                else -> {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return data
        }
    }

    /**
     * Searches generics by free text. A false success flag is treated as an empty search and
     * reported as "No Results", while a true flag with null data becomes "Data not found"; neither
     * case is logged.
     */
    suspend fun genericSearch(searchText: String): LiveData<Resource<List<SearchData>>> {
        val data = MutableLiveData<Resource<List<SearchData>>>()
        data.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response = ApiClient.localWebService.genericSearch(headers, searchText)

            if (response.isSuccessful) {
                if (response.body() != null) {
                    if (response.body()!!.success) {

                        if (response.body()!!.data != null) {
                            val responseData = response.body()!!.data!!
                            data.value = Resource.success(responseData)
                        } else {
                            data.value = Resource.error("Data not found", null)
                        }
                    } else {
                        data.value = Resource.error("No Results", null)
                    }
                } else {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }
            } else {
                data.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("PrescriptionCreate", "Unsuccessful Response: ${response.message()}")
            }

            return data

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while drug search: ${e.message}")

            when (e) {
                is IOException -> {
                    data.value = Resource.error("Network Failure", null)
                }
                else -> {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return data
        }
    }

    /**
     * Follows the same flow as genericSearch against the brand search endpoint. Here the success
     * flag is compared with true, so a missing flag yields "No Results" instead of throwing.
     */
    suspend fun brandSearch(searchText: String): LiveData<Resource<List<SearchData>>> {
        val data = MutableLiveData<Resource<List<SearchData>>>()
        data.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response = ApiClient.localWebService.brandSearch(headers, searchText)

            if (response.isSuccessful) {
                if (response.body() != null) {
                    if (response.body()?.success == true) {
                        if (response.body()?.data != null) {
                            val responseData = response.body()?.data!!
                            data.value = Resource.success(responseData)
                        } else {
                            data.value = Resource.error("Data not found", null)
                        }
                    } else {
                        data.value = Resource.error("No Results", null)
                    }
                } else {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }
            } else {
                data.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("PrescriptionCreate", "Unsuccessful Response: ${response.message()}")
            }

            return data

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while drug search: ${e.message}")

            when (e) {
                is IOException -> {
                    data.value = Resource.error("Network Failure", null)
                }
                else -> {
                    data.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return data
        }
    }



    /**
     * Creates a brand on the server and returns the whole response body on success. Unlike the
     * lookups, it sets no loading value first. When the server answers with success false, its own
     * message, which may be null, is passed on as the error text.
     */
    suspend fun createBrand(brandName: String, genericId: String?, companyId: String?) : LiveData<Resource<BrandCreateResponse>> {
        val datas = MutableLiveData<Resource<BrandCreateResponse>>()

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            // Null generic or company ids are sent as empty strings rather than left out.
            val response = ApiClient.localWebService.createBrand(headers, brandName, genericId?:"", companyId?:"")

            if (response.isSuccessful) {

                if (response.body() != null){

                    if (response.body()!!.success) {
                        datas.value = Resource.success(response.body()!!)
                    } else {
                        datas.value = Resource.error(response.body()?.message, null)
                    }

                } else {
                    AppLogger.logError("PrescriptionCreate", "Null response body")
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }

            } else {
                // This HTTP failure is not logged, unlike in the lookup methods.
                datas.value = Resource.error("Unsuccessful response: ${response.code()}! Please try again", null)
            }

            return datas

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while creating brand: ${e.message}")

            when (e) {
                is IOException -> {
                    datas.value = Resource.error("Network Failure", null)
                }
                else -> {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return datas
        }

    }


    /**
     * Lists a doctor's appointments for the given date. Note that the service call takes doctorId
     * before date, the reverse of this function's parameters.
     */
    suspend fun appointmentList(date: String, doctorId: String) : LiveData<Resource<List<DataApp>>> {
        val datas = MutableLiveData<Resource<List<DataApp>>>()
        datas.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response = ApiClient.localWebService.appointmentList(headers, doctorId, date)

            if (response.isSuccessful) {

                if (response.body() != null){

                    // The if is used as an expression. Its else branch stores the server's message
                    // as the error and returns early, so the success line below only runs with a
                    // list. A null success flag or null data throws and ends as the generic error.
                    val responseData = if(response.body()!!.success!! ) {
                        response.body()!!.data!!
                    }else{
                        datas.value = Resource.error(response.body()!!.message, null)
                       return datas
                    }

                    datas.value = Resource.success(responseData)

                } else {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }

            } else {
                datas.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("PrescriptionCreate", "Unsuccessful Response: ${response.message()}")
            }

            return datas

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while Fetching complain list: ${e.message}")

            when (e) {
                is IOException -> {
                    datas.value = Resource.error("Network Failure", null)
                }
                else -> {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return datas
        }
    }


    /**
     * Submits the prescription for an appointment. The drugs come from the local PhysicianDB,
     * while the four clinical notes and nvd come from the caller. No loading value is set first,
     * and a failing DAO read is caught and reported as the generic error.
     */
    suspend fun createPrescription(appointmentId: String, patientId: String?, chiefComplains: String?,
                                   diagnosis: String?,
                                   investigation: String?,
                                   onExamination: String?,
                                   nvd: String?,
                                   physicianDB: PhysicianDB)
            : LiveData<Resource<CreatePrescriptionResponse>> {

        val datas = MutableLiveData<Resource<CreatePrescriptionResponse>>()

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val drugList  = physicianDB.getPhysicianDao().getDrugsForAppointment(appointmentId)

            // Form fields per drug, keyed by the drug's brand id
            val mapParams: MutableMap<String, String?> = HashMap()
            // These variables are reused across iterations: key names the per-position drug entry,
            // and key1 names the brand-keyed detail fields.
            var key: String
            var key1: String

            // Each drug adds six fields: drug_id is indexed by position, and the other five are
            // indexed by brand id. For two drugs with brand ids 12 and 40, this yields
            // drug_id[0]=12 and drug_id[1]=40, then generic_id[12], strength[12], doze[12],
            // instruction[12] and duration[12], and the same five for 40. If two drugs share a
            // brand id, both drug_id entries remain but the later drug's details overwrite the
            // earlier ones. An empty drug list sends no drug fields.
            for (index in drugList.indices) {

                AppLogger.logDebug("PrescriptionCreate", "Brand Name: ${drugList[index].brandName}")

                key = "drug_id[$index]"
                mapParams[key] = drugList[index].brandId

                key1 = "generic_id[${drugList[index].brandId}]"
                // The generic id is stored as read, so a null one stays null in the map, unlike
                // the four fields below.
                mapParams[key1] = drugList[index].genericId

                key1 = "strength[${drugList[index].brandId}]"
                // Null or whitespace-only values are normalised to an empty string, so the key is
                // always present with a non-null value. The same rule applies to dose, instruction
                // and duration.
                mapParams[key1] = if (drugList[index].strength.isNullOrBlank()) {
                    ""
                } else {
                    drugList[index].strength
                }

                key1 = "doze[${drugList[index].brandId}]"
                mapParams[key1] = if (drugList[index].dose.isNullOrBlank()) {
                    ""
                }else{
                    drugList[index].dose
                }

                key1 = "instruction[${drugList[index].brandId}]"
                mapParams[key1] = if (drugList[index].instruction.isNullOrBlank()) {
                    ""
                }else{
                    drugList[index].instruction
                }

                key1 = "duration[${drugList[index].brandId}]"
                mapParams[key1] = if (drugList[index].duration.isNullOrBlank()) {
                    ""
                }else{
                    drugList[index].duration
                }

            }

            AppLogger.logDebug("PrescriptionCreate", "Map Key: ${mapParams.keys}")
            AppLogger.logDebug("PrescriptionCreate", "Map Values: ${mapParams.values}")

            // Comma-separated entries become one entry per line, so "Fever,Cough" is sent as
            // "Fever\nCough". Null, empty or comma-free text passes through unchanged, so null
            // fields stay null. The same conversion applies to diagnosis, on-examination and
            // investigation, while nvd is sent as given.
            val cc = if (!chiefComplains.isNullOrEmpty() && chiefComplains.contains(",") ){
                chiefComplains.replace("," , "\n")
            }else{
                chiefComplains
            }

            val di = if (!diagnosis.isNullOrEmpty() && diagnosis.contains(",") ){
                diagnosis.replace("," , "\n")
            }else{
                diagnosis
            }

            val oe = if (!onExamination.isNullOrEmpty() && onExamination.contains(",") ){
                onExamination.replace("," , "\n")
            }else{
                onExamination
            }

            val inv = if (!investigation.isNullOrEmpty() && investigation.contains(",") ){
                investigation.replace("," , "\n")
            }else{
                investigation
            }

            AppLogger.logDebug("PrescriptionCreate", "CC: $cc .. DI: $di .. OE: $oe .. IN: $inv, ... NVD: $nvd")

            // The converted notes, not the raw parameters, are sent along with the brand-keyed
            // drug map built above.
            val response = ApiClient.localWebService.createPrescription(headers, appointmentId, patientId, cc, di,
                inv, oe, nvd, mapParams)

            if (response.isSuccessful) {

                if (response.body() != null){

                    if (response.body()!!.success) {
                        datas.value = Resource.success(response.body()!!)
                    }else{
                        // A false success flag is always reported with this fixed message,
                        // whatever the server said. By contrast, createBrand and sendPrescription
                        // pass the server's message through.
                        datas.value = Resource.error("You can only create/update prescription for today's appointments", null)
                    }

                } else {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Null response body")
                }

            } else {
                // As in createBrand, a failed HTTP status is not logged here.
                datas.value = Resource.error("Unsuccessful response: ${response.code()}! Please try again", null)
            }

            return datas

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while creating prescription: ${e.message}")

            when (e) {
                is IOException -> {
                    datas.value = Resource.error("Network Failure", null)
                }
                else -> {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return datas
        }
    }


    /**
     * Fetches the saved prescription for an appointment and returns the whole response body, not
     * just a data field.
     */
    suspend fun prescriptionDetails(appointmentId: String) : LiveData<Resource<PrescriptionDetailsResponse>> {

        val datas = MutableLiveData<Resource<PrescriptionDetailsResponse>>()
        datas.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response = ApiClient.localWebService.prescriptionDetails(headers, appointmentId)

            if (response.isSuccessful) {

                if (response.body() != null){

                    // A false success flag returns early with the generic message; a null flag
                    // throws and ends with the same message through the catch.
                    val responseData = if(response.body()!!.success!! ) {
                        response.body()!!
                    }else{
                        datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                        return datas
                    }

                    datas.value = Resource.success(responseData)

                } else {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    // Errors in this method are logged under the tag Prescription rather than
                    // PrescriptionCreate, so log filters must include both.
                    AppLogger.logError("Prescription", "Response body is null")
                }

            } else {
                datas.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("Prescription", "Unsuccessful Response: ${response.message()}")
            }

            return datas

        } catch (e: Throwable) {
            Log.e("Prescription", "Exception while Fetching prescription details: ${e.message}")

            when (e) {
                is IOException -> {
                    datas.value = Resource.error("Network Failure", null)
                }
                else -> {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return datas
        }
    }

    /**
     * Asks the server to send the appointment's prescription; the exception log below calls this
     * an email. A false success flag passes the server's message through as the error text.
     */
    suspend fun sendPrescription(appointmentId: String) : LiveData<Resource<PrescriptionSendResponse>> {

        val datas = MutableLiveData<Resource<PrescriptionSendResponse>>()
        datas.value = Resource.loading(null)

        try {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["Authorization"] = "Bearer ${PrefManager.getUserToken()}"

            val response = ApiClient.localWebService.sendPrescription(headers, appointmentId)

            if (response.isSuccessful) {

                if (response.body() != null){

                    if (response.body()!!.success) {
                        datas.value = Resource.success(response.body()!!)
                    }else{
                        datas.value = Resource.error(response.body()!!.message, null)
                    }

                } else {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                    AppLogger.logError("PrescriptionCreate", "Response body is null")
                }

            } else {
                datas.value = Resource.error("Unsuccessful Response: ${response.code()}", null)
                AppLogger.logError("PrescriptionCreate", "Unsuccessful Response: ${response.message()}")
            }

            return datas

        } catch (e: Throwable) {
            Log.e("PrescriptionCreate", "Exception while sending prescription email: ${e.message}")

            when (e) {
                is IOException -> {
                    datas.value = Resource.error("Network Failure", null)
                }
                else -> {
                    datas.value = Resource.error("Sorry! Something went wrong.. Please try again after some time", null)
                }
            }

            return datas
        }
    }

}
