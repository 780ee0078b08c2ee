// Stand-in for Cauly's ad SDK, an ad service that can't be had here: the ad settings that
// CaulyAdInfoBuilder makes. No ad is ever loaded.
package com.fsn.cauly;

public class CaulyAdInfo
{
}
