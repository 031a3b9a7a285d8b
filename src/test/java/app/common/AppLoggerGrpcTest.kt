/*
 * Checks AppLogger's service-config, status-code, context-status, provider and counter helpers
 * against real gRPC and Guava types. Each test builds plain maps, lists and contexts shaped the
 * way gRPC's JSON parsing yields them, with numbers as Doubles, then asserts on the result or on
 * the exception and its message. Only the context test starts a thread, a scheduler for the
 * deadline, and it shuts that scheduler down in finally. No test depends on another.
 */
package app.common

import com.google.common.base.VerifyException
import io.grpc.Context
import io.grpc.Status
import io.grpc.internal.ServiceConfigUtil.LbConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** AppLogger's helpers copied from gRPC, on the real gRPC and Guava. */
class AppLoggerGrpcTest {

    @Test
    fun loadBalancingConfigsComeFromTheListElseFromThePolicyName() {
        // One entry, keyed by its policy name, whose value is that policy's own config.
        val listed = listOf(mapOf("grpclb" to mapOf("childPolicy" to "pick_first")))
        // When loadBalancingConfig is present, the list comes back as given and the policy name
        // "x" is never read.
        assertEquals(listed, AppLogger.parseLoadBalancingConfigs(mapOf("loadBalancingConfig" to listed, "loadBalancingPolicy" to "x")))
        // With no list, the policy name is lowercased and wrapped as a one-entry map with an empty
        // config, so "ROUND_ROBIN" becomes {round_robin: {}}.
        assertEquals(listOf(mapOf("round_robin" to emptyMap<String, Any>())),
            AppLogger.parseLoadBalancingConfigs(mapOf("loadBalancingPolicy" to "ROUND_ROBIN")))
    }

    @Test
    fun serviceConfigsTakeOneKeyEntriesAndRefuseOthers() {
        // A one-key entry becomes an LbConfig of that key and its map.
        assertEquals(listOf(LbConfig("round_robin", mapOf("a" to "b"))),
            AppLogger.parseServiceConfigs(listOf(mapOf("round_robin" to mapOf("a" to "b")))))
        // An entry naming two policies is refused as a whole, and the message starts with the key
        // count.
        val e = assertThrows(RuntimeException::class.java) {
            AppLogger.parseServiceConfigs(listOf(mapOf("round_robin" to emptyMap<String, Any>(), "pick_first" to emptyMap<String, Any>())))
        }
        assertEquals(true, e.message!!.startsWith("There are 2 fields in a LoadBalancingConfig object."))
    }

    @Test
    fun statusCodesByNameAndIntegralNumberOnly() {
        // Names and numbers mix: "UNAVAILABLE" and 14.0 both give UNAVAILABLE and collapse into
        // one set element, and 4.0 gives DEADLINE_EXCEEDED.
        assertEquals(setOf(Status.Code.UNAVAILABLE, Status.Code.DEADLINE_EXCEEDED),
            AppLogger.parseStatusCodes(mapOf("codes" to listOf("UNAVAILABLE", 4.0, 14.0)), "codes"))
        // An absent key gives null, not an empty set.
        assertNull(AppLogger.parseStatusCodes(emptyMap<String, Any>(), "codes"))
        val notIntegral = assertThrows(VerifyException::class.java) { AppLogger.parseStatusCodes(mapOf("codes" to listOf(4.5)), "codes") }
        assertEquals("Status code 4.5 is not integral", notIntegral.message)
        // Names are matched exactly, so the lowercase form fails.
        assertThrows(VerifyException::class.java) { AppLogger.parseStatusCodes(mapOf("codes" to listOf("unavailable")), "codes") }
    }

    @Test
    fun statusOfALiveACancelledAndATimedOutContext() {
        // ROOT can't be cancelled, so there is no status.
        assertNull(AppLogger.statusFromContext(Context.ROOT))

        val cancelled = Context.ROOT.withCancellation()
        val cause = IllegalStateException("stop")
        cancelled.cancel(cause)
        // Cancelling with a cause maps to CANCELLED, carrying that very cause object.
        val status = AppLogger.statusFromContext(cancelled)!!
        assertEquals(Status.Code.CANCELLED, status.code)
        assertEquals("Context cancelled", status.description)
        assertSame(cause, status.cause)

        val scheduler = Executors.newSingleThreadScheduledExecutor()
        try {
            // The 1 ms deadline fires on the scheduler's thread; polling isCancelled keeps the
            // status from being read before then.
            val timed = Context.ROOT.withDeadlineAfter(1, TimeUnit.MILLISECONDS, scheduler)
            while (!timed.isCancelled) Thread.sleep(5)
            val timedOut = AppLogger.statusFromContext(timed)!!
            assertEquals(Status.Code.DEADLINE_EXCEEDED, timedOut.code)
            // An expired deadline gives DEADLINE_EXCEEDED with a TimeoutException cause, not
            // CANCELLED.
            assertEquals(true, timedOut.cause is TimeoutException)
        } finally {
            scheduler.shutdown()
        }
    }

    /**
     * Three cases: available with low priority, available with high priority, and unavailable with
     * the highest priority of all.
     */
    interface Provider { val priority: Int; val available: Boolean }
    class Low : Provider { override val priority = 1; override val available = true }
    class High : Provider { override val priority = 9; override val available = true }
    class Off : Provider { override val priority = 20; override val available = false }

    @Test
    fun providersDropTheUnavailableAndComeHighestPriorityFirst() {
        val accessor = object : PriorityAccessor<Provider> {
            override fun isAvailable(provider: Provider) = provider.available
            override fun getPriority(provider: Provider) = provider.priority
        }
        // The classes go in as low, off, high and come out as high, low, so order follows priority
        // and Off is dropped despite its priority of 20.
        val loaded = AppLogger.loadProviders(Provider::class.java, listOf(Low::class.java, Off::class.java, High::class.java),
            javaClass.classLoader, accessor)
        assertEquals(listOf(High::class.java, Low::class.java), loaded.map { it.javaClass })
    }

    @Test
    fun eachReadGivesAFreshCounter() {
        // Each read of newLongCounter builds a new counter: this one sums 2 + 3 to 5, while a
        // second read starts at 0.
        val counter = AppLogger.newLongCounter
        counter.add(2)
        counter.add(3)
        assertEquals(5L, counter.value())
        assertEquals(0L, AppLogger.newLongCounter.value())
    }
}
