package app.share;

/**
 * What one share sends: title, summary, link and an image taken from a resource id, a file path,
 * a url or base64 data (imageType 0, 1, 2, 3), or a WeChat mini program.
 */
public class ShareData {
    public String title;
    public String summary;
    public String url;
    /** 0 resource id, 1 file path, 2 url, 3 base64. */
    public int imageType;
    public int imageResId;
    public String imagePath;
    public String imageUrl;
    public String imageBase64;
    public boolean hasImage;
    public boolean isImageOnly;
    public boolean useSummary;
    public boolean isWebpage;
    public boolean isSmallProgram;
    public String smallProgramId;
    public String shareSamllProgramSchema;
    /** Text added after the summary (the Weibo share). */
    public String extra = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.summary = content;
    }

    public void setLink(String link) {
        this.url = link;
    }

    /** The image from a drawable resource (imageType 0). */
    public void setImageRes(int resId) {
        imageType = 0;
        imageResId = resId;
        hasImage = true;
    }

    public void setBitmapId(int resId) {
        setImageRes(resId);
    }

    /** The image from a local file (imageType 1). */
    public void setImagePath(String path) {
        imageType = 1;
        imagePath = path;
        hasImage = true;
    }

    /** The image from a url (imageType 2). */
    public void setImg(String url) {
        imageType = 2;
        imageUrl = url;
        hasImage = true;
    }
}
