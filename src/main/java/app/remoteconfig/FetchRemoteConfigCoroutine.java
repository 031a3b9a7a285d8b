package app.remoteconfig;

import com.talrira.mDoctorPhysician.ui.activities.SplashActivity;

import h.a.x;

import k.c.a.b.j.i_2;
import k.c.d.u.g;
import app.common.AppLogger;
import app.common.PrefManager;

import p.j.d;
import p.j.j.a.e;
import p.j.j.a.h_2;
import p.l.a.c;

@e(c = "com.talrira.mDoctorPhysician.ui.activities.SplashActivity$initFirebaseRemoteConfig$2",
        f = "SplashActivity.kt",
        l = {},
        m = "invokeSuspend")
public final class FetchRemoteConfigCoroutine extends h_2 implements c<x, d<? super Object>, Object> {

    public x scope;
    public final SplashActivity activity;
    public final g remoteConfig;

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        d completion = (d)completionArg;
        p.l.b.d.e(completion, "completion");
        FetchRemoteConfigCoroutine coroutine = new FetchRemoteConfigCoroutine(activity,remoteConfig,completion);
        coroutine.scope = (x)scopeArg;
        return coroutine.invokeSuspend(p.h_2.a);
    }

    // Fetches the remote config and stores the prescription-create flag in the preferences.
    @Override
    public final Object invokeSuspend(Object result) {
        n.c.t.a.a.P(result);
        Object fetchResult;
        try {
            // The returned value comes back before the listener runs, so the preference write
            // happens after this method returns.
            fetchResult = this.remoteConfig.a().b(activity, new k.c.a.b.j.d<Boolean>() {
                @Override
                public final void a(i_2<Boolean> it) {
                    p.l.b.d.e(it, "it");
                    // On failure the stored preference is left as it was.
                    if (it.p()) {
                        AppLogger.logDebug("SPLASH", "firebase fetch succeeded");
                        AppLogger.logDebug("SPLASH", "Config Params Updated: " + it.l());
                        remoteConfig.a();
                        AppLogger.logDebug("SPLASH", "Prescription Create :" + remoteConfig.b("PRESCRIPTION_CREATE"));
                        PrefManager prefManager = PrefManager.INSTANCE;
                        boolean prescriptionCreate = remoteConfig.b("PRESCRIPTION_CREATE");
                        // The stored key is "prescriptionCreate", not the remote key
                        // "PRESCRIPTION_CREATE"; readers must use this one. commit() writes
                        // synchronously on the listener's thread.
                        PrefManager.editor.putBoolean("prescriptionCreate", prescriptionCreate).commit();
                    } else {
                        AppLogger.logError("SPLASH", "fetch failed");
                    }

                }
            });
            p.l.b.d.d(fetchResult, "firebaseRemoteConfig.fet…  }\n                    }");
        } catch (Exception exception) {
            AppLogger.logError("SPLASH", "Exception while fetching remote config: " + exception.getLocalizedMessage());
            fetchResult = p.h_2.a;
        }

        return fetchResult;
    }

    public FetchRemoteConfigCoroutine(SplashActivity activity, g remoteConfig, d completion) {
        // Arity 2 matches the scope and completion arguments taken by invoke.
        super(2, completion);
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final d<p.h_2> create(Object value, d<?> completion) {
        p.l.b.d.e(completion, "completion");
        FetchRemoteConfigCoroutine coroutine = new FetchRemoteConfigCoroutine(activity,remoteConfig,completion);
        coroutine.scope = (x)value;
        return (d<p.h_2>)(d)coroutine;
    }

}
