/*
 * Runs ResponseDelivery and FailureDelivery directly on the test thread, with a Retrofit call that
 * is built but never sent and a Recorder that logs each callback as a pair of call and outcome. A
 * live call gets its response as is. After cancel(), the same response is turned into onFailure
 * with an IOException "Canceled". A failure is forwarded as the same Throwable.
 */
package app.retrofit.delivery

import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import java.io.IOException

/** FailureDelivery / ResponseDelivery hand a call's outcome to its callback. */
class DeliveryTest {

    interface Api { @GET("ping") fun ping(): Call<ResponseBody> }

    private class Recorder : Callback<ResponseBody> {
        val got = mutableListOf<Pair<Call<ResponseBody>, Any>>()
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) { got += call to response }
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) { got += call to t }
    }

    /** A call that is never executed. */
    private fun call() = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(Api::class.java).ping()

    @Test
    fun aResponseIsDeliveredUnlessTheCallWasCancelled() {
        // The body has no media type.
        val response = Response.success(ResponseBody.create(null, "pong"))
        val call = call()
        val live = Recorder()
        ResponseDelivery(call, live, response).run()
        assertEquals(listOf(call to response), live.got)

        // The cancel comes before the delivery runs, though no request was ever made.
        call.cancel()
        val cancelled = Recorder()
        ResponseDelivery(call, cancelled, response).run()
        // Exactly one callback, for the same call; single() fails if none fired or both did.
        assertSame(call, cancelled.got.single().first)
        val failure = cancelled.got.single().second as IOException
        assertEquals("Canceled", failure.message)
    }

    @Test
    fun aFailureIsPassedOnUnchanged() {
        val call = call()
        val error = IOException("connection reset")
        val recorder = Recorder()
        FailureDelivery(call, recorder, error).run()
        // The very same exception is recorded, not wrapped.
        assertEquals(listOf(call to error), recorder.got)
    }
}
