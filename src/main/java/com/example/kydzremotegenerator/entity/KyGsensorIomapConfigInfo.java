package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_GSENSOR_IOMAP_CONFIG_INFO, read by KyGsensorIomapConfigInfoDao.
 */
public class KyGsensorIomapConfigInfo {
    private String id;

    public KyGsensorIomapConfigInfo(String id) {
        this.id = id;
    }

    public KyGsensorIomapConfigInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
