// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the ad service is not rebuilt here.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real interface offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
