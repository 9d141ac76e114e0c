// Stand-in for the ad SDK's GDT ad data.
package com.dratetia.support.ad.gdt.data;

import com.dratetia.support.ad.data.AdData;

public class GDTAdData extends AdData {
    private final String cid;
    private final String bid;
    private final String adSource;

    public GDTAdData(String extInfo, String cid, String bid, String adSource) {
        super(extInfo);
        this.cid = cid;
        this.bid = bid;
        this.adSource = adSource;
    }

    public String getCid() {
        return cid;
    }

    public String getBid() {
        return bid;
    }

    public String getAdSource() {
        return adSource;
    }
}
