// Stand-in for Google Mobile Ads, which the registry does not serve: only named as a field type; native ads are never loaded here.
package com.google.android.gms.ads;

public class AdLoader {
    private AdLoader() {
    }
}
