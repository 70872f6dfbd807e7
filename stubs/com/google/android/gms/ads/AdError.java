// Stand-in for Google Mobile Ads, which the registry does not serve: an ad error; nothing here reads its code or message.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message, String domain) {
    }
}
