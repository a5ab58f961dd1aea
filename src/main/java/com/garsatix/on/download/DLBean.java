package com.garsatix.on.download;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The latest firmware package from Hardware/getFirmwareVersion ("data": version, name, url).
 * upgrade: the device already has this version or a newer one; download: the package file is
 * already on the phone. Both start false.
 */
public class DLBean implements Serializable {

    private String version;
    private String name;
    private String url;
    private boolean download;
    private boolean upgrade;

    public DLBean(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) return;
        version = data.optString("version");
        name = data.optString("name");
        url = data.optString("url");
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public String toString() {
        return "DLBean{version=" + version + ", name=" + name + ", url=" + url
                + ", download=" + download + ", upgrade=" + upgrade + "}";
    }
}
