// Stand-in for Google Mobile Ads, which the registry does not serve: a request carries nothing, as no ad server is reached.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
