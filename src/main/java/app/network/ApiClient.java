package app.network;

import com.talrira.mDoctorPhysician.networkflow.WebService;

import java.util.concurrent.Executors;

import k.d.a.b;
import k.d.a.h_2;

import p.l.b.d;

import q.a0;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A singleton object that provides access to the retrofit client.
 * All static instance variables are created at the time
 * of class loading.
 */
public final class ApiClient {

     /**
      * One client serves both Retrofit instances, so its interceptor and executor apply to every
      * call of both services.
      */
     public static final a0 okHttpClient;
     public static final Retrofit retrofit;
     public static final Retrofit localRetrofit;
     public static final WebService webService;
     public static final WebService localWebService;

     /**
      * Static initializers run in text order, so this instance exists before the block below has
      * assigned the other fields; the constructor must not read them.
      */
     public static final ApiClient instance = new ApiClient();

    static {
         /*
          * Creating a logging interceptor that logs
          * on a single-thread executor
          */

        a0.b clientBuilder = new a0.b();

        h_2.a loggingBuilder = new h_2.a();
        loggingBuilder.c = false;
        loggingBuilder.g = b.BASIC;
        loggingBuilder.d = 4;
        loggingBuilder.e = "LOG";
        loggingBuilder.f = "LOG";
        loggingBuilder.h = Executors.newSingleThreadExecutor();
        h_2 loggingInterceptor = new h_2(loggingBuilder,null);
        clientBuilder.e.add(loggingInterceptor);

        // Must be assigned before either Retrofit build below, since both pass it to client().
        okHttpClient = new a0(clientBuilder);

        /*
         *   Telemedicine based retrofit object
         */
        Retrofit visitRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/telemedicine/")
                .client(okHttpClient)
                .build();

        d.d(visitRetrofit, "Retrofit.Builder()\n     …(client)\n        .build()");

        retrofit = visitRetrofit;

        /*
         *  Twgapi2 based retrofit object
         */
        Retrofit local = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/twgApi2/public/")
                .client(okHttpClient)
                .build();

        d.d(local, "Retrofit.Builder()\n     …(client)\n        .build()");

        localRetrofit = local;

        // Created only after retrofit and localRetrofit are assigned. webService targets the
        // telemedicine URL, localWebService the other one.
        Object create = retrofit.create(WebService.class);
        d.d(create, "retrofit.create(WebService::class.java)");

        webService = (WebService)create;
        Object localCreate = localRetrofit.create(WebService.class);
        d.d(localCreate, "local.create(WebService::class.java)");

        localWebService = (WebService)localCreate;
    }

}
