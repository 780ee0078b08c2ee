// Stand-in for Kakao AdFit's SDK, an ad service that can't be had here: the banner is a plain,
// empty view that loads nothing.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends View
{
    public BannerAdView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public void setAdListener( AdListener listener )
    {
    }

    public void setClientId( String clientId )
    {
    }

    public void loadAd()
    {
    }

    public void resume()
    {
    }

    public void pause()
    {
    }

    public void destroy()
    {
    }
}
