// Stand-in for Firebase Remote Config settings (FirebaseRemoteConfigSettings, not served here).
package y4;

public class l_2 {
    private final long minimumFetchIntervalSeconds;

    private l_2(b_2 builder) {
        minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        private long minimumFetchIntervalSeconds = 12 * 60 * 60;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Minimum interval must be >= 0: " + seconds);
            }
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public l_2 c() {
            return new l_2(this);
        }
    }
}
