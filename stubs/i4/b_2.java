// Stand-in for the Firebase app (FirebaseApp, not served here): n(Context) starts the default
// app once per application context and returns it.
package i4;

import android.content.Context;

public class b_2 {
    private static b_2 sDefault;

    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    /** Starts the default app for this context's application (once) and returns it. */
    public static synchronized b_2 n(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sDefault == null || sDefault.context != app) {
            sDefault = new b_2(app);
        }
        return sDefault;
    }

    /** The started default app, or null if n(Context) was never called. */
    public static synchronized b_2 getInstance() {
        return sDefault;
    }

    public Context getApplicationContext() {
        return context;
    }
}
