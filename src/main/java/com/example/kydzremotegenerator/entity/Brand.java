package com.example.kydzremotegenerator.entity;

/**
 * A car brand of table BRAND; area is Europe, America, Asia, China or another.
 */
public class Brand {
    private String enName;
    private String cnName;
    private byte[] picData;
    private byte[] enPic;
    private String area;
    private String createTime;
    private String updateTime;

    public Brand(String enName, String cnName, byte[] picData, byte[] enPic, String area, String createTime, String updateTime) {
        this.enName = enName;
        this.cnName = cnName;
        this.picData = picData;
        this.enPic = enPic;
        this.area = area;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Brand() {
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public byte[] getEnPic() {
        return enPic;
    }

    public void setEnPic(byte[] enPic) {
        this.enPic = enPic;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
