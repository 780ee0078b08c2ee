// Stand-in for Cauly's ad SDK, an ad service that can't be had here: what a close ad tells its
// listener.
package com.fsn.cauly;

public interface CaulyCloseAdListener
{
    void onRightClicked( CaulyCloseAd ad );

    void onLeftClicked( CaulyCloseAd ad );

    void onFailedToReceiveCloseAd( CaulyCloseAd ad, int errorCode, String errorMessage );

    void onReceiveCloseAd( CaulyCloseAd ad, boolean isChargeableAd );

    void onShowedCloseAd( CaulyCloseAd ad, boolean isChargeableAd );

    void onLeaveCloseAd( CaulyCloseAd ad );
}
