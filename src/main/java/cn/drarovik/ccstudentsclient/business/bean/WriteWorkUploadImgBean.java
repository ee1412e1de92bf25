/*
 * Pairs a local image location with a netKey string; both are stored and returned unchanged.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class WriteWorkUploadImgBean implements Serializable{
    private String localUrl;
    private String netKey;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNetKey() {
        return netKey;
    }

    public void setNetKey(String netKey) {
        this.netKey = netKey;
    }
}
