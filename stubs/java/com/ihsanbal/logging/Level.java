// Stand-in for com.ihsanbal.logging.Level of the LoggingInterceptor library (not served here): not the real
// library, only what app.network.ApiClient uses.
package com.ihsanbal.logging;

/** How much of each exchange is logged; BASIC = the request line and the response line. */
public enum Level {
    BASIC
}
