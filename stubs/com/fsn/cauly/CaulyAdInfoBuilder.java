// Stand-in for Cauly's ad SDK, an ad service that can't be had here: builds the ad settings for
// an app code. No ad is ever loaded.
package com.fsn.cauly;

public class CaulyAdInfoBuilder
{
    public CaulyAdInfoBuilder( String appCode )
    {
    }

    public CaulyAdInfo build()
    {
        return new CaulyAdInfo();
    }
}
