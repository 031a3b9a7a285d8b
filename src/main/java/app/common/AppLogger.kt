/*
 * Gathers static helpers, exposed to Java by @JvmStatic, for logging that discards its input,
 * window system-UI flags, toasts, dialogs, toolbar setup, date strings, drug-form icons, image
 * loading and connectivity checks, along with gRPC service-config parsing, mapping a context to a
 * status, choosing a counter and discovering providers. The gRPC parsers form a chain:
 * parseLoadBalancingConfigs turns a service-config map into a list of single-key policy maps, and
 * parseServiceConfigs turns each of those into an LbConfig. newLongCounter chooses between the two
 * private LongCounter classes at the bottom, based on whether LongAdder could be loaded when
 * LongAdderCounter's companion was initialized. loadProviders depends on the PriorityAccessor
 * interface to filter and rank candidates. That cached load result is the only shared state; every
 * other member works only on its arguments, the given activity or the application context.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toDrawable

import com.bumptech.glide.Glide
import com.talrira.mDoctorPhysician.MDoctorPhysician
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.SearchData
import app.model.Drugs

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.LongAdder

import androidx.appcompat.app.AppCompatActivity
import com.google.common.base.Preconditions
import com.google.common.base.Verify
import com.google.common.base.VerifyException

import io.grpc.Status
import io.grpc.internal.JsonUtil
import io.grpc.internal.LongCounter
import io.grpc.internal.ServiceConfigUtil.LbConfig

/**
 * A singleton with no mutable fields of its own, so its members can be called from any place that
 * has the arguments they need.
 */
object AppLogger {

    /**
     * logInfo, logError, logWarning and logDebug share one signature and all drop their arguments,
     * so any string template a caller passes is still built before it is thrown away.
     */
    @JvmStatic
    fun logInfo(tag: String, message: String) {
        // Does nothing in this build.
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        // Does nothing in this build.
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        // Does nothing in this build.
    }

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        // Does nothing in this build.
    }

    /**
     * Hides the status and navigation bars and lays content out behind them, and LAYOUT_STABLE
     * keeps the insets from changing as the bars come and go; with IMMERSIVE_STICKY a swipe shows
     * the bars briefly before they hide again.
     */
    @JvmStatic
    fun setImmersiveMode(activity : Activity) {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // This assignment replaces every visibility flag set before it, including a light status
        // bar set by setLightStatusBar.
        activity.window.decorView.systemUiVisibility = flags;
    }

    @JvmStatic
    fun setLightStatusBar(activity : Activity, set : Boolean){
        // Does nothing when set is false or the device is below API 23, the first level that has
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; passing false never clears a light bar that is already
        // set.
        if(set && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.window == null || activity.window.decorView == null) {
                return;
            }
            // Assigning this single flag drops the hide flags set by setImmersiveMode, so calling
            // this after that method brings the bars back.
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Prefers the loadBalancingConfig list and falls back to the loadBalancingPolicy string only
     * when that list gives no entries. The string becomes a one-entry map from the lowercased
     * policy name to an empty config, for example {loadBalancingPolicy=ROUND_ROBIN} gives
     * [{round_robin={}}]. A map with neither key gives an empty list.
     */
    @JvmStatic
    fun parseLoadBalancingConfigs(serviceConfig: Map<String, *>): List<Map<String, *>> {
        val lbConfigs = ArrayList<Map<String, *>>()
        if (serviceConfig.containsKey("loadBalancingConfig")) {
            val lbConfigList = JsonUtil.getList(serviceConfig, "loadBalancingConfig")
            if (lbConfigList != null) {
                // checkObjectList throws if any element is not a map, so the unchecked cast below
                // only ever sees maps.
                JsonUtil.checkObjectList(lbConfigList)
            }
            lbConfigs.addAll(lbConfigList as List<Map<String, *>>)
        }

        // An explicitly empty loadBalancingConfig list also reaches this check, so the policy
        // string still applies in that case.
        if (lbConfigs.isEmpty()) {
            val policy = JsonUtil.getString(serviceConfig, "loadBalancingPolicy")
            if (policy != null) {
                lbConfigs.add(
                    Collections.singletonMap(
                        policy.lowercase(Locale.ROOT),
                        Collections.emptyMap<String, Any?>()
                    )
                )
            }
        }
        // The returned list is read-only, so a caller that needs to change it must copy it first.
        return Collections.unmodifiableList(lbConfigs)
    }

    /**
     * Turns each single-key policy map, such as those from parseLoadBalancingConfigs, into an
     * LbConfig built from the key and its object value. Null input gives null, and an empty list
     * gives an empty read-only list.
     */
    @JvmStatic
    fun parseServiceConfigs(rawServiceConfig: List<Map<String, *>>?): List<LbConfig>? {
        if ((rawServiceConfig == null)) {
            return null
        }

        val serviceConfigs = ArrayList<LbConfig>()
        for (serviceConfig in rawServiceConfig) {
            // A map with zero keys or with several keys aborts the whole parse; for example {a={},
            // b={}} throws with a message naming 2 fields.
            if (serviceConfig.size != 1) {
                throw RuntimeException(
                    "There are ${serviceConfig.size} fields in a LoadBalancingConfig object. Exactly one is expected. Config=$serviceConfig"
                )
            }
            // With exactly one entry, the first key from the iterator is the only policy name, and
            // its value must be a JSON object such as {} for getObject to accept it.
            val policyName = serviceConfig.entries.iterator().next().key
            serviceConfigs.add(
                LbConfig(policyName, JsonUtil.getObject(serviceConfig, policyName))
            )
        }
        return Collections.unmodifiableList(serviceConfigs)
    }

    /**
     * Converts a gRPC Context's cancellation into a Status for a caller to report, following the
     * branches below in order.
     */
    @JvmStatic
    fun statusFromContext(context : io.grpc.Context) : Status?{
        Preconditions.checkNotNull(context, "context must not be null")
        // This is the only path that returns null. A cancelled context always yields a status.
        if (!context.isCancelled) {
            return null
        }
        val cancellationCause = context.cancellationCause()
        if (cancellationCause == null) {
            return Status.CANCELLED.withDescription("io.grpc.Context was cancelled without error")
        }
        // A TimeoutException maps to DEADLINE_EXCEEDED and keeps the exception's own message.
        if ((cancellationCause is TimeoutException)) {
            return Status.DEADLINE_EXCEEDED.withDescription(cancellationCause.message).withCause(cancellationCause)
        }
        // fromThrowable follows the cause chain to find a StatusException or
        // StatusRuntimeException and uses its status; when it finds none it returns UNKNOWN with
        // this throwable as the cause.
        val status = Status.fromThrowable(cancellationCause)
        // An UNKNOWN status whose cause is the cancellation cause itself means no more specific
        // status was found, so CANCELLED is reported with the message "Context cancelled".
        // Every returned status carries the cause.
        return if (Status.Code.UNKNOWN == status.code && status.cause === cancellationCause) Status.CANCELLED.withDescription("Context cancelled").withCause(cancellationCause) else status.withCause(cancellationCause)
    }

    /**
     * Reads the list under key and accepts each entry either as a code name or as a number, which
     * arrives from the JSON map as a Double. For example ["UNAVAILABLE", 4.0] gives
     * {DEADLINE_EXCEEDED, UNAVAILABLE}. A missing key gives null and an empty list gives an empty
     * set.
     */
    @JvmStatic
    fun parseStatusCodes(serviceConfig : Map<String, *>, key : String) : Set<Status.Code>?{
        val statusCodeList = JsonUtil.getList(serviceConfig, key)
        if ((statusCodeList == null)) {
            return null
        }
        // EnumSet keeps codes in declaration order and stores each only once, so ["OK", 0.0] gives
        // just {OK}.
        val codes = EnumSet.noneOf(Status.Code::class.java)
        for (obj in statusCodeList) {
            when {
                // Names must match a Status.Code constant exactly, since valueOf is case-sensitive.
                // For example, "unavailable" throws while "UNAVAILABLE" passes.
                obj is String -> {
                    try {
                        codes.add(Status.Code.valueOf(obj))
                    } catch (e: IllegalArgumentException) {
                        throw VerifyException("Status code $obj is not valid", e)
                    }
                }
                obj is Double -> {
                    // toInt truncates, so 2.5 becomes 2, and the check below then rejects it
                    // because 2.0 is not equal to 2.5.
                    val intCode = obj.toInt()
                    Verify.verify(
                        intCode.toDouble() == obj, "Status code %s is not integral", obj
                    )
                    // For 99, fromCodeValue gives UNKNOWN, whose value is 2, so the check below
                    // fails with "Status code 99.0 is not valid".
                    val code = Status.fromCodeValue(intCode).code

                    // This rejects integers that fromCodeValue does not map back to the same number,
                    // such as a value outside the known codes.
                    Verify.verify(
                        code.value() == intCode, "Status code %s is not valid", obj
                    )
                    codes.add(code)
                }
                else -> {
                    // Booleans, nested lists and maps end here; a null entry raises
                    // NullPointerException from the !! instead of the VerifyException.
                    throw VerifyException(
                        "Can not convert status code $obj to Status.Code, because its type is " +
                                obj!!.javaClass
                    )
                }
            }
        }
        return Collections.unmodifiableSet(codes)
    }

    @JvmStatic
    fun showToast(context : Context, message: String,duration : Int = Toast.LENGTH_SHORT){
        Toast.makeText(context, message, duration).show()
    }

    /**
     * Every read builds a new counter. It is backed by LongAdder when that class loaded and by
     * AtomicLong otherwise, and both offer the same add and value calls.
     */
    @JvmStatic
    val newLongCounter: LongCounter
        get() {
            return if (LongAdderCounter.initializationException == null) {
                LongAdderCounter()
            } else AtomicLongCounter()
        }

    /**
     * Maps a two-digit month string to a three-letter English abbreviation; any input outside "01"
     * to "11", including "12", "1", "13" or "", returns "Dec".
     */
    @JvmStatic
    fun monthName(month : String) : String{

        var month_name = "Dec"

        when(month){
            "01" -> month_name = "Jan"
            "02" -> month_name = "Feb"
            "03" -> month_name = "Mar"
            "04" -> month_name = "Apr"
            "05" -> month_name = "May"
            "06" -> month_name = "Jun"
            "07" -> month_name = "Jul"
            "08" -> month_name = "Aug"
            "09" -> month_name = "Sep"
            "10" -> month_name = "Oct"
            "11" -> month_name = "Nov"
        }
        return month_name
    }

    /**
     * Sets the iv_brand_icon drawable from the form text of a SearchData or Drugs item by testing
     * keywords in order and taking the first substring match. A generic of any other type leaves
     * the view as it is. Matching is case-sensitive, so "Oral Suspension" gets syrap but
     * "SUSPENSION" falls through to the tablet icon. Order settles ties: a form containing both
     * Tablet and Cream gets the tablet icon.
     */
    @JvmStatic
    fun<T> setBrandIcon(itemView : View, generic : T){

        when(generic){
            is SearchData ->{

                when {
                    // A null form throws NullPointerException at this !!, before any icon is set.
                    generic.form?.contains("Tablet")!! -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.tablet_accent)
                    }
                    generic.form.contains("tablet") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.tablet_accent)
                    }
                    generic.form.contains("Capsule") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.capsule)
                    }
                    generic.form.contains("capsule") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.capsule)
                    }
                    generic.form.contains("Ointment") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form.contains("ointment") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form.contains("Injection") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.injection)
                    }
                    generic.form.contains("injection") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.injection)
                    }
                    generic.form.contains("Suspension") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.syrap)
                    }
                    generic.form.contains("suspension") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.syrap)
                    }
                    // Gel and Solution reuse the ointment drawable, and Suspension uses syrap, so
                    // not every keyword has its own icon.
                    generic.form.contains("Gel") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form.contains("gel") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form.contains("Solution") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form.contains("solution") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form.contains("Cream") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.cream)
                    }
                    generic.form.contains("cream") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.cream)
                    }
                    generic.form.contains("Drop") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form.contains("drop") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form.contains("Drops") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form.contains("drops") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form.contains("Inhaler") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.inhaler)
                    }
                    generic.form.contains("inhaler") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.inhaler)
                    }
                    generic.form.contains("Lotion") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.lotion)
                    }
                    generic.form.contains("lotion") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.lotion)
                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.tablet_accent)
                    }
                }

            }
            is Drugs ->{
                // Uses the same keyword order and icons as the SearchData branch; a change to
                // either list must be made in both, or the two item types will show different
                // icons for the same form.
                when {
                    generic.form?.contains("Tablet")!! -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.tablet_accent)
                    }
                    generic.form!!.contains("tablet") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.tablet_accent)
                    }
                    generic.form!!.contains("Capsule") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.capsule)
                    }
                    generic.form!!.contains("capsule") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.capsule)
                    }
                    generic.form!!.contains("Ointment") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form!!.contains("ointment") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form!!.contains("Injection") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.injection)
                    }
                    generic.form!!.contains("injection") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.injection)
                    }
                    generic.form!!.contains("Suspension") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.syrap)
                    }
                    generic.form!!.contains("suspension") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.syrap)
                    }
                    generic.form!!.contains("Gel") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form!!.contains("gel") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form!!.contains("Solution") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form!!.contains("solution") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.ointment)
                    }
                    generic.form!!.contains("Cream") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.cream)
                    }
                    generic.form!!.contains("cream") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.cream)
                    }
                    generic.form!!.contains("Drop") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form!!.contains("drop") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form!!.contains("Drops") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form!!.contains("drops") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.drop)
                    }
                    generic.form!!.contains("Inhaler") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.inhaler)
                    }
                    generic.form!!.contains("inhaler") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.inhaler)
                    }
                    generic.form!!.contains("Lotion") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.lotion)
                    }
                    generic.form!!.contains("lotion") -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.lotion)
                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.iv_brand_icon).setImageResource(R.drawable.tablet_accent)
                    }
                }
            }
        }
    }


    /**
     * Shows a dialog built from message_show whose connect_button opens the system wireless
     * settings and then dismisses the dialog; apart from that button, the dialog keeps the
     * builder's default cancel behaviour.
     */
    @JvmStatic
    fun showWirelessSettingsDialog(activity : Activity) {
        val layoutInflater = LayoutInflater.from(activity)
        // Inflating with a null parent ignores the layout parameters of the layout's root, and the
        // dialog supplies its own.
        val promptView = layoutInflater.inflate(R.layout.message_show, null, false)

        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setView(promptView)
        val alertD = alertDialogBuilder.create()
        // The listener captures alertD, which is why the dialog is created before the listener is
        // set.
        promptView.findViewById<TextView>(R.id.connect_button).setOnClickListener {

            activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            alertD.dismiss()

        }
        val window = alertD.window
        if (window != null) {
            // A transparent ColorDrawable, color 0, replaces the default dialog background, so
            // only the inflated layout's own background shows.
            window.setBackgroundDrawable(0.toDrawable())
        }

        alertD.show()
    }

    /**
     * Formats the current date in the default time zone as yyyy-MM-dd. Each read builds a new
     * formatter, so no SimpleDateFormat, which is not thread-safe, is shared between threads.
     */
    @JvmStatic
    val todayDate: String
        get() {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            return dateFormat.format(calendar.time)
        }

    /** Now as "yyyy-MM-dd HH:mm:ss"; its date part is what [daysSince] reads back (the video token sync date). */
    @JvmStatic
    fun currentDateTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    /**
     * Counts calendar days from startDate to today, reading both as yyyy-MM-dd at local midnight,
     * and returns 0 for an empty startDate. parse ignores any text after the date, such as the
     * time part written by currentDateTime, so a value stored earlier today gives 0. A startDate
     * that does not parse throws ParseException.
     */
    @JvmStatic
    fun daysSince(startDate : String) : Int{

        val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        // Formatting today and then parsing it back cuts the current time down to midnight, so
        // both values in the subtraction are midnights.
        val todayDate = dateFormat.format(Date())

        var today = dateFormat.parse(todayDate)
        var since = if (startDate.isNotEmpty()) dateFormat.parse(startDate) else null

        var no_days = 0L
        if(startDate.isNotEmpty()){
            val todayTime = today!!.time
            val sinceTime = since!!.time
            // The millisecond difference is divided by 86,400,000 and rounded, so a daylight-saving
            // hour between the dates does not cost a day. A startDate two days before today gives
            // 2, and a future date gives a negative count.
            no_days= Math.round((todayTime - sinceTime)/(1000.0 * 60 * 60 * 24))
        }
        return no_days.toInt()
    }


    /**
     * Glide is bound to the application context rather than to the view's activity, so the load is
     * not tied to that activity's lifecycle.
     */
    @JvmStatic
    fun loadImage(imageView : ImageView, path : String){
        Glide.with(MDoctorPhysician.getAppContext()).load(path).into(imageView)
    }

    /**
     * Reports whether the active network uses Wi-Fi, cellular or Ethernet transport. No active
     * network, or any other transport, gives false. It does not check that the network can
     * actually reach the internet.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val context = MDoctorPhysician.getAppContext()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // activeNetwork arrived in API 23; older devices fall back to the deprecated NetworkInfo
        // type check below, which accepts the same three kinds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            @Suppress("DEPRECATION")
            return when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

    /**
     * setSupportActionBar runs first so that supportActionBar refers to toolbar; the next calls
     * then show the up arrow and set the title shown in the bar.
     */
    @JvmStatic
    fun setupToolbar(context: AppCompatActivity, toolbar: Toolbar, title: String) {

        context.setSupportActionBar(toolbar)

        context.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        context.supportActionBar!!.setDisplayShowHomeEnabled(true)
        context.supportActionBar!!.setHomeButtonEnabled(true)
        context.supportActionBar!!.setTitle(title)
    }

    /**
     * True whenever any active network exists, whatever its transport and without checking
     * internet access; unlike isNetworkAvailable, it uses the context it is given.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null
    }

    /** Home asks this before fetching the FCM token: a refresh is due whenever there is a network to fetch it over. */
    @JvmStatic
    fun isTokenRefreshDue(context: Context): Boolean = isConnected(context)

    /**
     * On Android, each class in candidates is created through its public no-argument constructor.
     * Elsewhere candidates is ignored, and ServiceLoader finds implementations of klass, first
     * through classLoader and then, if that finds none, through the default loader. In both cases
     * the providers are then filtered and ranked by priorityAccessor.
     */
    @JvmStatic
    fun <T> loadProviders(
        klass: Class<T>,
        candidates: Iterable<Class<*>>,
        classLoader: ClassLoader?,
        priorityAccessor: PriorityAccessor<T>
    ): List<T> {
        var isAndroid = false
        // Android is detected by whether android.app.Application can be found through classLoader;
        // false means the class is not initialized, and any failure counts as not Android.
        try {
            Class.forName("android.app.Application", false, classLoader)
            isAndroid = true
        } catch (e: Exception) {
            // Swallow, not Android
        }
        var candidateIterator: Iterable<*>
        if (isAndroid) {
            val list: ArrayList<T> = ArrayList<T>()
            candidateIterator = list
            for (candidate in candidates) {
                var candidateObject: Any = candidate
                try {
                    // A candidate that is not a subclass of klass, has no public no-argument
                    // constructor, or throws while being constructed aborts the whole load with a
                    // ServiceConfigurationError that carries the cause.
                    candidateObject = candidate.asSubclass(klass).getConstructor().newInstance()
                } catch (t: Throwable) {
                    throw ServiceConfigurationError(
                        String.format(
                            "Provider %s could not be instantiated %s", candidate.name, t
                        ),
                        t
                    )
                }
                list.add(candidateObject as T)
            }
        } else {
            candidateIterator = ServiceLoader.load(klass, classLoader)
            // This hasNext already searches classLoader for provider entries, so an empty result
            // switches to the default loader before anything is created.
            if (!candidateIterator.iterator().hasNext()) {
                candidateIterator = ServiceLoader.load(klass)
            }
        }
        val providers: ArrayList<T> = ArrayList<T>()
        for (candidateObject in candidateIterator) {
            // A candidate is kept only when priorityAccessor.isAvailable accepts it; rejected ones are
            // skipped, not reported.
            if (!priorityAccessor.isAvailable(candidateObject as T)) {
                continue
            }
            providers.add(candidateObject as T)
        }
        // Providers are sorted in descending order of priority, then class name, so the top-ranked
        // one comes first. Collections.sort is stable, so providers that rank
        // equally keep their discovery order.
        Collections.sort(providers, Collections.reverseOrder(compareBy<T>({ priorityAccessor.getPriority(it) }, { (it as Any).javaClass.name })))
        return Collections.unmodifiableList(providers)
    }

}

/** What gRPC's package-private ServiceProviders.PriorityAccessor gives [AppLogger.loadProviders]. */
interface PriorityAccessor<T> {
    /**
     * Returning false leaves the provider out of loadProviders' result.
     */
    fun isAvailable(provider: T): Boolean
    /**
     * Higher values sort earlier in loadProviders' result.
     */
    fun getPriority(provider: T): Int
}

/** A LongCounter on java.util.concurrent.atomic.LongAdder (gRPC's own one has no public constructor). */
private class LongAdderCounter : LongCounter {
    /**
     * LongAdder spreads contended adds across internal cells, so add stays cheap when many threads
     * update at once.
     */
    private val adder = LongAdder()
    override fun add(delta: Long) = adder.add(delta)
    /**
     * sum adds up the cells without an atomic snapshot, so adds running at the same moment may or
     * may not be counted.
     */
    override fun value(): Long = adder.sum()

    /**
     * The Class.forName check runs once, when the companion is first accessed, and every later
     * newLongCounter read reuses its result.
     */
    companion object {
        /** Null when LongAdder can be loaded, else why not (then AtomicLongCounter serves). */
        val initializationException: Throwable? =
            try { Class.forName("java.util.concurrent.atomic.LongAdder"); null } catch (t: Throwable) { t }
    }
}

/** A LongCounter on an AtomicLong (gRPC's own one is package-private). */
private class AtomicLongCounter : LongCounter {
    /**
     * Every add is one atomic update on a single shared value, so value returns the exact running
     * total at the time of the read.
     */
    private val counter = AtomicLong()
    /**
     * The previous value returned by getAndAdd is discarded, and add returns nothing.
     */
    override fun add(delta: Long) { counter.getAndAdd(delta) }
    override fun value(): Long = counter.get()
}
