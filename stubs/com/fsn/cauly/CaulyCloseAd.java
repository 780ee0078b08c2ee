// Stand-in for Cauly's ad SDK, an ad service that can't be had here: the close ad, which never
// loads, so the app always falls back to its own exit dialog.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyCloseAd
{
    public void setAdInfo( CaulyAdInfo adInfo )
    {
    }

    public void setCloseAdListener( CaulyCloseAdListener listener )
    {
    }

    public void resume( Activity activity )
    {
    }

    public boolean isModuleLoaded()
    {
        return false;
    }

    public void show( Activity activity )
    {
    }
}
