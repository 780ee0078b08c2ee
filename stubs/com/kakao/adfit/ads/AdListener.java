// Stand-in for Kakao AdFit's SDK, an ad service that can't be had here: what a banner tells its
// listener.
package com.kakao.adfit.ads;

public interface AdListener
{
    void onAdLoaded();

    void onAdFailed( int errorCode );

    void onAdClicked();
}
