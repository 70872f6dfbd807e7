/*
 * Plain holder of two banner switches and two ad counters; the no-argument constructor leaves the
 * switches false and the counters 0.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

public class AdsModel {
    public boolean ShowRVBanner;
    public boolean ShowBanner;
    public int AdCounter, RVCounter;

    public AdsModel(int adCounter, boolean showRVBanner, boolean showBanner, int RVCounter) {
        this.AdCounter = adCounter;
        this.ShowRVBanner = showRVBanner;
        this.ShowBanner = showBanner;
        this.RVCounter = RVCounter;
    }

    public AdsModel() {
    }
}
