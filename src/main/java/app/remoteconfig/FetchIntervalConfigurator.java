package app.remoteconfig;

import k.c.d.u.l_2;

import p.h_2;
import p.l.b.d;
import p.l.b.e;

// Sets the minimum fetch interval of the remote config settings to 3600 seconds.
public final class FetchIntervalConfigurator extends e implements p.l.a.b<l_2.b, h_2> {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final FetchIntervalConfigurator instance = new FetchIntervalConfigurator();

    @Override
    public Object invoke(Object obj) {
        l_2.b settingsBuilder = (l_2.b)obj;
        d.e(settingsBuilder, "$receiver");
        settingsBuilder.a = 3600L;
        return h_2.a;
    }

    public FetchIntervalConfigurator() {
        // Arity 1 matches the single-argument invoke.
        super(1);
    }

}
