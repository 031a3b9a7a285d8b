/*
 * Declares the HTTP API the app calls through Retrofit: each method maps one POST to a path under
 * "api/", sends its @Field arguments as a form-encoded body, and parses the reply into the named
 * response model. Every method ends with a Continuation and returns Object, the shape Retrofit
 * handles as a Kotlin suspend call whose result is a Response wrapper, so callers can read the
 * status code as well as the body. The login, password-recovery, push-id, patient-list,
 * my_prescription and video-token calls send no headers. The others take a header map built by the
 * caller. Several paths are reached by more than one method, which differ only in the fields sent
 * or in the model used to read the reply.
 */
package com.talrira.mDoctorPhysician.networkflow;

import com.talrira.mDoctorPhysician.data.models.responses.AppointmentDetailsResponse;
import com.talrira.mDoctorPhysician.data.models.responses.AppointmentListResponse;
import com.talrira.mDoctorPhysician.data.models.responses.BrandCreateResponse;
import com.talrira.mDoctorPhysician.data.models.responses.ChiefComplains;
import com.talrira.mDoctorPhysician.data.models.responses.CreatePrescriptionResponse;
import com.talrira.mDoctorPhysician.data.models.responses.DiagnosisInfo;
import com.talrira.mDoctorPhysician.data.models.responses.DiseaseImageResponse;
import com.talrira.mDoctorPhysician.data.models.responses.DrugSearchResponse;
import com.talrira.mDoctorPhysician.data.models.responses.InvestigationReportResponse;
import com.talrira.mDoctorPhysician.data.models.responses.LoginResponse;
import com.talrira.mDoctorPhysician.data.models.responses.LoginResponseWrong;
import com.talrira.mDoctorPhysician.data.models.responses.PatientListResponse;
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionDetailsResponse;
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionResponse;
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionSendResponse;
import com.talrira.mDoctorPhysician.data.models.responses.ResetPasswordResponse;
import com.talrira.mDoctorPhysician.data.models.responses.ResetPasswordWrong;
import com.talrira.mDoctorPhysician.data.models.responses.SendOtpResponse;
import com.talrira.mDoctorPhysician.data.models.responses.VideoTokenResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface WebService {

    /**
     * Because the result is a Response, a reply with an error status still arrives here with its
     * error body. Only network or conversion failures surface as exceptions.
     */
    @FormUrlEncoded
    @POST("api/login")
    Object login(
        @Field("email") String email,
        @Field("password") String password,
        Continuation<? super Response<LoginResponse>> continuation
    );

    /**
     * Posts the same fields to the same path as login but reads the body as LoginResponseWrong, so
     * a caller can parse the reply in that other shape. Each call is a separate request to the
     * server.
     */
    @FormUrlEncoded
    @POST("api/login")
    Object loginWrong(
        @Field("email") String email,
        @Field("password") String password,
        Continuation<? super Response<LoginResponseWrong>> continuation
    );

    /**
     * First step of password recovery: only the email is sent.
     */
    @FormUrlEncoded
    @POST("api/forgot_password")
    Object sendOtp(
        @Field("email") String email,
        Continuation<? super Response<SendOtpResponse>> continuation
    );

    /**
     * The otp is an int, so it travels as its decimal text. The reply uses the same
     * SendOtpResponse model as sendOtp.
     */
    @FormUrlEncoded
    @POST("api/forgot_password_execute")
    Object checkOtp(
        @Field("email") String email,
        @Field("otp") int otp,
        Continuation<? super Response<SendOtpResponse>> continuation
    );

    /**
     * Carries the email, otp and new password together, on a different path from checkOtp.
     */
    @FormUrlEncoded
    @POST("api/reset_password_execute")
    Object resetPassword(
        @Field("email") String email,
        @Field("otp") int otp,
        @Field("password") String password,
        Continuation<? super Response<ResetPasswordResponse>> continuation
    );


    /**
     * Same path and fields as resetPassword, but the reply is read as ResetPasswordWrong.
     */
    @FormUrlEncoded
    @POST("api/reset_password_execute")
    Object resetPasswordWrong(
        @Field("email") String email,
        @Field("otp") int otp,
        @Field("password") String password,
        Continuation<? super Response<ResetPasswordWrong>> continuation
    );

    /**
     * The Java parameter token is sent under the form field name push_id. The reply reuses the
     * ResetPasswordWrong model.
     */
    @FormUrlEncoded
    @POST("api/save_push_id")
    Object saveFcmToken(
        @Field("userid") String userid,
        @Field("push_id") String token,
        Continuation<? super Response<ResetPasswordWrong>> continuation
    );

    /**
     * Counterpart to saveFcmToken that sends only the user id.
     */
    @FormUrlEncoded
    @POST("api/remove_push_id")
    Object removePushID(
        @Field("userid") String userid,
        Continuation<? super Response<ResetPasswordWrong>> continuation
    );

    /**
     * This method and the two appointmentList overloads below all post to api/appointmentList.
     * This one sends only date_range, the next sends patient_id plus date_range, and the last
     * sends patient_id alone. Java picks between the overloads by argument count.
     */
    @FormUrlEncoded
    @POST("api/appointmentList")
    Object appointmentListByDate(
        @HeaderMap Map<String, String> headerMap,
        @Field("date_range") String dateRange,
        Continuation<? super Response<AppointmentListResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/appointmentList")
    Object appointmentList(
        @HeaderMap Map<String, String> headerMap,
        @Field("patient_id") String id,
        @Field("date_range") String dateRange,
        Continuation<? super Response<AppointmentListResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/appointmentList")
    Object appointmentList(
        @HeaderMap Map<String, String> headerMap,
        @Field("patient_id") String id,
        Continuation<? super Response<AppointmentListResponse>> continuation
    );

    /**
     * Keyed by both user id and appointment id. investigationReportList below sends the same pair
     * to a different path.
     */
    @FormUrlEncoded
    @POST("api/diseaseImage")
    Object diseaseImages(
        @HeaderMap Map<String, String> headerMap,
        @Field("userid") String userid,
        @Field("app_id") String appId,
        Continuation<? super Response<DiseaseImageResponse>> continuation
    );

    /**
     * The same app_id field also identifies the appointment in prescriptionDetails,
     * createPrescription and sendPrescription.
     */
    @FormUrlEncoded
    @POST("api/appointmentDetails")
    Object appointmentDetails(
        @HeaderMap Map<String, String> headerMap,
        @Field("app_id") String appId,
        Continuation<? super Response<AppointmentDetailsResponse>> continuation
    );

    /**
     * Overloaded with the my_prescription method further down. This one carries headers and only
     * app_id. The other takes no headers but sends userid and app_id, and the two read different
     * models.
     */
    @FormUrlEncoded
    @POST("api/getPrescription")
    Object prescriptionDetails(
        @HeaderMap Map<String, String> headerMap,
        @Field("app_id") String appId,
        Continuation<? super Response<PrescriptionDetailsResponse>> continuation
    );

    /**
     * The four all* methods are paged alike: per_page sets the page size and page selects which
     * page, both sent as decimal text. All four read ChiefComplains.
     */
    @FormUrlEncoded
    @POST("api/allCC")
    Object allChiefComplains(
        @HeaderMap Map<String, String> headerMap,
        @Field("per_page") int per_page,
        @Field("page") int page,
        Continuation<? super Response<ChiefComplains>> continuation
    );

    @FormUrlEncoded
    @POST("api/allInvestigation")
    Object allInvestigation(
        @HeaderMap Map<String, String> headerMap,
        @Field("per_page") int per_page,
        @Field("page") int page,
        Continuation<? super Response<ChiefComplains>> continuation
    );

    @FormUrlEncoded
    @POST("api/allDiagnosis")
    Object allDiagnosis(
        @HeaderMap Map<String, String> headerMap,
        @Field("per_page") int per_page,
        @Field("page") int page,
        Continuation<? super Response<ChiefComplains>> continuation
    );

    @FormUrlEncoded
    @POST("api/allOnexamination")
    Object allOnExamination(
        @HeaderMap Map<String, String> headerMap,
        @Field("per_page") int per_page,
        @Field("page") int page,
        Continuation<? super Response<ChiefComplains>> continuation
    );

    /**
     * The four search methods from here on send a single search string and all read DiagnosisInfo.
     * They differ only in path.
     */
    @FormUrlEncoded
    @POST("api/ccList")
    Object chiefComplains(
        @HeaderMap Map<String, String> headerMap,
        @Field("search") String search,
        Continuation<? super Response<DiagnosisInfo>> continuation
    );

    @FormUrlEncoded
    @POST("api/investigationList")
    Object investigation(
        @HeaderMap Map<String, String> headerMap,
        @Field("search") String search,
        Continuation<? super Response<DiagnosisInfo>> continuation
    );

    @FormUrlEncoded
    @POST("api/diagnosisList")
    Object diagnosis(
        @HeaderMap Map<String, String> headerMap,
        @Field("search") String search,
        Continuation<? super Response<DiagnosisInfo>> continuation
    );

    @FormUrlEncoded
    @POST("api/onexaminationList")
    Object onExam(
        @HeaderMap Map<String, String> headerMap,
        @Field("search") String search,
        Continuation<? super Response<DiagnosisInfo>> continuation
    );

    /**
     * genericSearch and brandSearch both read DrugSearchResponse, from different paths.
     */
    @FormUrlEncoded
    @POST("api/generic")
    Object genericSearch(
        @HeaderMap Map<String, String> headerMap,
        @Field("search") String search,
        Continuation<? super Response<DrugSearchResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/brandList")
    Object brandSearch(
        @HeaderMap Map<String, String> headerMap,
        @Field("search") String search,
        Continuation<? super Response<DrugSearchResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/createPrescription")
    Object createPrescription(
        @HeaderMap Map<String, String> headerMap,
        @Field("app_id") String appId,
        @Field("note") String note,
        @Field("cc_text") String ccText,
        @Field("diagnosis_text") String diagnosisText,
        @Field("investigation_text") String investigationText,
        @Field("onexam_text") String onExamText,
        @Field("next_visit") String nextVisit,
        @FieldMap Map<String, String> params,
        Continuation<? super Response<CreatePrescriptionResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/sentPrescription")
    Object sendPrescription(
        @HeaderMap Map<String, String> headerMap,
        @Field("app_id") String appId,
        Continuation<? super Response<PrescriptionSendResponse>> continuation
    );

    /**
     * Creates a brand from three text fields. brandSearch reads brands from a separate path.
     */
    @FormUrlEncoded
    @POST("api/brand")
    Object createBrand(
        @HeaderMap Map<String, String> headerMap,
        @Field("brand_name") String brandName,
        @Field("form") String form,
        @Field("strength") String strength,
        Continuation<? super Response<BrandCreateResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/investigationImage")
    Object investigationReportList(
        @HeaderMap Map<String, String> headerMap,
        @Field("userid") String userid,
        @Field("app_id") String appId,
        Continuation<? super Response<InvestigationReportResponse>> continuation
    );

    @FormUrlEncoded
    @POST("api/my_prescription")
    Object prescriptionDetails(
        @Field("userid") String userid,
        @Field("app_id") String appId,
        Continuation<? super Response<PrescriptionResponse>> continuation
    );

    /**
     * Header-free: the user is identified only by the userid field, and date is sent as a plain
     * string in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("api/get_patient_list")
    Object patientList(
        @Field("userid") String userid,
        @Field("date") String date,
        Continuation<? super Response<PatientListResponse>> continuation
    );

    /**
     * Also header-free; only the user id is sent.
     */
    @FormUrlEncoded
    @POST("api/get_video_token")
    Object videoToken(
        @Field("userid") String userid,
        Continuation<? super Response<VideoTokenResponse>> continuation
    );
}
