package com.tormeren.duobao.common.share.model;

/**
 * What one share sends: title, text, link and image (a url or path, or a drawable id in bitmapId),
 * and the WeChat mini program to open, if any.
 */
public class ShareModel {
    public String miniProgramId;
    public String miniProgramPath;
    private String title;
    private String content;
    private String link;
    private String img;
    private int bitmapId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBitmapId() {
        return bitmapId;
    }
}
