/*
 * A plain mutable record of one image item's names, path, type, link text, date and two counters,
 * each exposed through a direct getter and setter with no checks or logic. An instance is filled
 * field by field after the no-argument constructor runs. Unset String fields read as null, while
 * the two counters read as 0.
 */
package com.lorlatra.vintegration.bean.homeactivity;

/**
 * 轮播图
 */
public class PictureCarousel {
    // 图片素材key
    private String materialskey;
    // 素材名
    private String materialsname;

    // 文件名称
    private String filename;

    // 文件原始名称
    private String fileoldname;

    // 文件地址
    private String filepath;

    // 图片类型
    private String imagetype;

    // 素材说明
    private String explan;

    // 链接地址
    private String linkaddress;

    // 展示量
    private int showamount;

    // 点击量
    private int clikeamount;

    private String filetype;

    /**
     * A plain String with no parsing or format check, so any text is kept as given.
     */
    private String date;
    public String getMaterialskey() {
        return materialskey;
    }

    public void setMaterialskey(String materialskey) {
        this.materialskey = materialskey;
    }

    public String getMaterialsname() {
        return materialsname;
    }

    public void setMaterialsname(String materialsname) {
        this.materialsname = materialsname;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileoldname() {
        return fileoldname;
    }

    public void setFileoldname(String fileoldname) {
        this.fileoldname = fileoldname;
    }

    /**
     * Returns the path text exactly as set; it is not resolved or checked for existence.
     */
    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public String getExplan() {
        return explan;
    }

    public void setExplan(String explan) {
        this.explan = explan;
    }

    public String getLinkaddress() {
        return linkaddress;
    }

    public void setLinkaddress(String linkaddress) {
        this.linkaddress = linkaddress;
    }

    public int getShowamount() {
        return showamount;
    }

    /**
     * Accepts any int, including negative values. A caller incrementing from 2147483647 gets
     * -2147483648, because int arithmetic overflows silently.
     */
    public void setShowamount(int showamount) {
        this.showamount = showamount;
    }

    /**
     * Reads 0 on a new instance, never null, since the field is a primitive int.
     */
    public int getClikeamount() {
        return clikeamount;
    }

    public void setClikeamount(int clikeamount) {
        this.clikeamount = clikeamount;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
