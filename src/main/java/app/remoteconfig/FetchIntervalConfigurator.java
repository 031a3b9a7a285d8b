/*
 * Provides a shared, stateless one-argument function that applies an hourly minimum fetch interval
 * to a remote config settings builder passed in as its receiver.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Sets the minimum fetch interval of the remote config settings to 3600 seconds.
public final class FetchIntervalConfigurator extends Lambda<Unit> implements Function1<FirebaseRemoteConfigSettings.Builder, Unit> {

    public static final FetchIntervalConfigurator instance = new FetchIntervalConfigurator();

    @Override
    public Unit invoke(FirebaseRemoteConfigSettings.Builder obj) {
        FirebaseRemoteConfigSettings.Builder settingsBuilder = (FirebaseRemoteConfigSettings.Builder)obj;
        // A null builder throws here; otherwise the builder is changed in place and Unit is
        // returned, so callers keep using their own builder reference.
        Intrinsics.checkNotNullParameter(settingsBuilder, "$receiver");
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        return Unit.INSTANCE;
    }

    public FetchIntervalConfigurator() {
        super(1);
    }

}
