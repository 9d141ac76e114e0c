// Stand-in for the ad SDK's ad data: ext info is "key=value&..." text.
package com.dratetia.support.ad.data;

public class AdData {
    private final String extInfo;

    public AdData(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
