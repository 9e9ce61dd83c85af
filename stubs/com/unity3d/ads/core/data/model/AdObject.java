// Stand-in for Unity Ads (an ad service; not served): the ad that a URL is opened for, a type only
// (nothing here loads Unity ads).
package com.unity3d.ads.core.data.model;

public class AdObject {
}
