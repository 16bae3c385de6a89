// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (firebase-config is not served here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long mMinimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        mMinimumFetchIntervalInSeconds = builder.mMinimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long mMinimumFetchIntervalInSeconds = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Negative seconds are kept here; Firebase's builder throws IllegalArgumentException.
            mMinimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
