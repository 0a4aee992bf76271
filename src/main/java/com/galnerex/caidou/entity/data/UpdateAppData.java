/*
 * Holds the update-check details: an id, the latest version, the mobile system, a description and
 * a download URL. Each is a private string field with a plain getter and setter, and none of them
 * checks or converts the value.
 */
package com.galnerex.caidou.entity.data;

/**
 * 检查更新--升级信息AppData
 */
public class UpdateAppData {

    /**
     * Every value, latest_version included, is held as a string. Nothing here parses or compares
     * versions, and an unset field stays null.
     */
    private String id;
    private String latest_version;
    private String app_id;
    private String mobil_sys;
    private String description;
    private String down_url;

    public String getApp_id() {
        return app_id;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getId() {
        return id;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getMobil_sys() {
        return mobil_sys;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setMobil_sys(String mobil_sys) {
        this.mobil_sys = mobil_sys;
    }
}
