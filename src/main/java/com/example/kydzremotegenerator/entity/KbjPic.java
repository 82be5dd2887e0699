/*
 * Mutable record of picture versions: a nullable Long id, a picVer value and five numbered picture
 * versions, creation and update Dates, and an int isDelete value. It has an all-arguments
 * constructor, a no-arguments constructor, and a getter and setter for each field. Neither does
 * any checking.
 */
package com.example.kydzremotegenerator.entity;

import java.util.Date;

public class KbjPic {

    /**
     * Boxed, so it can be null, while the int fields start at 0 when the no-arguments constructor
     * is used.
     */
    private Long id;
    private int picVer;
    private int pic1Ver;
    private int pic2Ver;
    private int pic3Ver;
    private int pic4Ver;
    private int pic5Ver;
    /**
     * Dates are stored and returned by reference, so changing a Date obtained from a getter
     * changes this record too.
     */
    private Date createTime;
    private Date updateTime;
    /**
     * An int rather than a boolean; no particular values are enforced here.
     */
    private int isDelete;

    public KbjPic(Long id, int picVer, int pic1Ver, int pic2Ver, int pic3Ver, int pic4Ver, int pic5Ver, Date createTime, Date updateTime, int isDelete) {
        this.id = id;
        this.picVer = picVer;
        this.pic1Ver = pic1Ver;
        this.pic2Ver = pic2Ver;
        this.pic3Ver = pic3Ver;
        this.pic4Ver = pic4Ver;
        this.pic5Ver = pic5Ver;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.isDelete = isDelete;
    }

    /**
     * Leaves id and both Dates null and every int field at 0.
     */
    public KbjPic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPicVer() {
        return picVer;
    }

    public void setPicVer(int picVer) {
        this.picVer = picVer;
    }

    public int getPic1Ver() {
        return pic1Ver;
    }

    public void setPic1Ver(int pic1Ver) {
        this.pic1Ver = pic1Ver;
    }

    public int getPic2Ver() {
        return pic2Ver;
    }

    public void setPic2Ver(int pic2Ver) {
        this.pic2Ver = pic2Ver;
    }

    public int getPic3Ver() {
        return pic3Ver;
    }

    public void setPic3Ver(int pic3Ver) {
        this.pic3Ver = pic3Ver;
    }

    public int getPic4Ver() {
        return pic4Ver;
    }

    public void setPic4Ver(int pic4Ver) {
        this.pic4Ver = pic4Ver;
    }

    public int getPic5Ver() {
        return pic5Ver;
    }

    public void setPic5Ver(int pic5Ver) {
        this.pic5Ver = pic5Ver;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
