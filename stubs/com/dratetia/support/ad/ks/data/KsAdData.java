// Stand-in for the ad SDK's Kuaishou ad data.
package com.dratetia.support.ad.ks.data;

import com.dratetia.support.ad.data.AdData;

public class KsAdData extends AdData {
    public KsAdData(String extInfo) {
        super(extInfo);
    }
}
