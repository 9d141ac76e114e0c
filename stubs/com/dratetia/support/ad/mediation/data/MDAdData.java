// Stand-in for the ad SDK's mediation ad data.
package com.dratetia.support.ad.mediation.data;

import com.dratetia.support.ad.data.AdData;

public class MDAdData extends AdData {
    public MDAdData(String extInfo) {
        super(extInfo);
    }
}
