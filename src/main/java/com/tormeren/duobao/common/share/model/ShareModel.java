package com.tormeren.duobao.common.share.model;

/**
 * What a share sends: title, text, image (URL or file path, or a drawable id), link and the
 * WeChat mini-program it may open.
 */
public class ShareModel {

    private String title;
    private String content;
    private String img;
    private String link;
    private int bitmapId;

    public String miniProgramId;
    public String miniProgramPath;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getBitmapId() {
        return bitmapId;
    }
}
