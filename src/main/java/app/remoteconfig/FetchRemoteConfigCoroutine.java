/*
 * Runs, as a coroutine body, a remote config fetch-and-activate for the splash activity and copies
 * the PRESCRIPTION_CREATE flag into shared preferences once the fetch succeeds. invoke and create
 * each make a fresh copy bound to the same activity and remote config and store the scope; invoke
 * also starts the body at once. The body does not wait for the fetch: it attaches a listener and
 * returns the pending task, so the flag is written later, in the listener's callback.
 */
package app.remoteconfig;

import com.talrira.mDoctorPhysician.ui.activities.SplashActivity;

import kotlinx.coroutines.CoroutineScope;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.common.AppLogger;
import app.common.PrefManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.talrira.mDoctorPhysician.ui.activities.SplashActivity$initFirebaseRemoteConfig$2",
        f = "SplashActivity.kt",
        l = {},
        m = "invokeSuspend")
public final class FetchRemoteConfigCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {

    public CoroutineScope scope;
    public final SplashActivity activity;
    public final FirebaseRemoteConfig remoteConfig;

    @Override
    public final Object invoke(CoroutineScope scopeArg, Continuation<? super Object> completionArg) {
        Continuation completion = (Continuation)completionArg;
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A new instance per call keeps the scope and completion of separate launches apart.
        FetchRemoteConfigCoroutine coroutine = new FetchRemoteConfigCoroutine(activity,remoteConfig,completion);
        coroutine.scope = (CoroutineScope)scopeArg;
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    // Fetches the remote config and stores the prescription-create flag in the preferences.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any fetch starts.
        ResultKt.throwOnFailure(result);
        Object fetchResult;
        try {
            // The listener is tied to the activity, so Play services drops it when the activity
            // stops, and a result arriving after that updates no preference.
            fetchResult = this.remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public final void onComplete(Task<Boolean> it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    if (it.isSuccessful()) {
                        AppLogger.logDebug("SPLASH", "firebase fetch succeeded");
                        AppLogger.logDebug("SPLASH", "Config Params Updated: " + it.getResult());
                        remoteConfig.fetchAndActivate();
                        AppLogger.logDebug("SPLASH", "Prescription Create :" + remoteConfig.getBoolean("PRESCRIPTION_CREATE"));
                        PrefManager prefManager = PrefManager.INSTANCE;
                        boolean prescriptionCreate = remoteConfig.getBoolean("PRESCRIPTION_CREATE");
                        // Stores the flag under prescriptionCreate with a synchronous commit, so
                        // it is written by the time the listener returns.
                        PrefManager.editor.putBoolean("prescriptionCreate", prescriptionCreate).commit();
                    } else {
                        // A failed task only logs; the stored flag keeps its earlier value.
                        AppLogger.logError("SPLASH", "fetch failed");
                    }

                }
            });
            Intrinsics.checkNotNullExpressionValue(fetchResult, "firebaseRemoteConfig.fet…  }\n                    }");
        } catch (Exception exception) {
            // Only exceptions thrown while starting the fetch or attaching the listener land here;
            // the coroutine then returns Unit instead of the task.
            AppLogger.logError("SPLASH", "Exception while fetching remote config: " + exception.getLocalizedMessage());
            fetchResult = Unit.INSTANCE;
        }

        return fetchResult;
    }

    public FetchRemoteConfigCoroutine(SplashActivity activity, FirebaseRemoteConfig remoteConfig, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Same binding as invoke, but the body is not run; value is expected to be a
        // CoroutineScope, and any other type fails the cast.
        FetchRemoteConfigCoroutine coroutine = new FetchRemoteConfigCoroutine(activity,remoteConfig,completion);
        coroutine.scope = (CoroutineScope)value;
        return (Continuation<Unit>)(Continuation)coroutine;
    }

}
