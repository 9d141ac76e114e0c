// Stand-in for the ad SDK's Pangle ad data.
package com.dratetia.support.ad.pangolin.data;

import com.dratetia.support.ad.data.AdData;

public class PangolinAdData extends AdData {
    public PangolinAdData(String extInfo) {
        super(extInfo);
    }
}
