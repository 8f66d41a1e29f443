// Stand-in for Google Mobile Ads' AdRequest: the ad service is not served here, so a request
// carries nothing and never fills.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
