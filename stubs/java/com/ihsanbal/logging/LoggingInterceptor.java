// Stand-in for com.ihsanbal.logging.LoggingInterceptor of the LoggingInterceptor library (not served here): not the
// real library, only the members app.network.ApiClient uses, written from that caller.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An OkHttp interceptor that, when loggable, logs each request line ("--> GET url") under the request tag and
 * each response line ("<-- 200 OK url (12ms)") under the response tag, at the given android.util.Log priority,
 * on the given executor (in the calling thread when none is given).
 */
public final class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == null) {
            return chain.proceed(request);
        }
        log(builder.requestTag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log(builder.responseTag, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        return response;
    }

    private void log(String tag, String line) {
        Runnable write = () -> Log.println(builder.type, tag, line);
        if (builder.executor != null) {
            builder.executor.execute(write);
        } else {
            write.run();
        }
    }

    public static final class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int type = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";
        private Executor executor;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The android.util.Log priority of the lines (4 = INFO). */
        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
