/*
 * Builds, once when the class is first loaded, one OkHttpClient and two Retrofit instances that
 * share it, then derives a WebService proxy from each. Both use the same host, read from the
 * api.base system property, and differ only in the path appended: telemedicine/ for retrofit and
 * webService, twgApi2/public/ for localRetrofit and localWebService. Callers read the static
 * fields directly; the instance field adds nothing beyond them.
 */
package app.network;

import android.util.Log;

import com.talrira.mDoctorPhysician.networkflow.WebService;

import java.util.concurrent.Executors;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A singleton object that provides access to the retrofit client.
 * All static instance variables are created at the time
 * of class loading.
 */
public final class ApiClient {

     public static final OkHttpClient okHttpClient;
     public static final Retrofit retrofit;
     public static final Retrofit localRetrofit;
     public static final WebService webService;
     public static final WebService localWebService;

     public static final ApiClient instance = new ApiClient();

    static {
         /*
          * Creating a logging interceptor that logs
          * on a single-thread executor
          */

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        LoggingInterceptor.Builder loggingBuilder = new LoggingInterceptor.Builder();
        loggingBuilder.loggable(false);
        loggingBuilder.setLevel(Level.BASIC);
        loggingBuilder.log(Log.INFO);
        loggingBuilder.request("LOG");
        loggingBuilder.response("LOG");
        loggingBuilder.executor(Executors.newSingleThreadExecutor());
        LoggingInterceptor loggingInterceptor = loggingBuilder.build();
        clientBuilder.addInterceptor(loggingInterceptor);

        // The client is built before either Retrofit, so both reuse the same interceptor chain and
        // connection pool.
        okHttpClient = clientBuilder.build();

        /*
         *   Telemedicine based retrofit object
         */
        Retrofit visitRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("api.base", "https://api.example/") + "telemedicine/")
                .client(okHttpClient)
                .build();

        // With no api.base property the base URL is the default host followed by telemedicine/; a
        // property value lacking its own trailing slash is joined straight onto the path with none
        // between. The null check throws if build() returned null, which aborts class
        // initialisation.
        Intrinsics.checkNotNullExpressionValue(visitRetrofit, "Retrofit.Builder()\n     …(client)\n        .build()");

        retrofit = visitRetrofit;

        /*
         *  Twgapi2 based retrofit object
         */
        Retrofit local = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("api.base", "https://api.example/") + "twgApi2/public/")
                .client(okHttpClient)
                .build();

        // The null check throws if build() returned null, which aborts class initialisation just
        // like the check for the first Retrofit.
        Intrinsics.checkNotNullExpressionValue(local, "Retrofit.Builder()\n     …(client)\n        .build()");

        localRetrofit = local;

        // Each proxy is created from its own Retrofit, so the same WebService methods resolve
        // their relative paths against different base URLs.
        Object create = retrofit.create(WebService.class);
        Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(WebService::class.java)");

        webService = (WebService)create;
        Object localCreate = localRetrofit.create(WebService.class);
        Intrinsics.checkNotNullExpressionValue(localCreate, "local.create(WebService::class.java)");

        localWebService = (WebService)localCreate;
    }

}
