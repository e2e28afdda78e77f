/*
 * Carries a share's title, text, image URL and target URL, copied from a mutable builder with null
 * or empty strings turned into "".
 */
package sharecontent;

import android.text.TextUtils;

public class ShareContent {

    public String title;
    public String text;
    public String imageUrl;
    public String targetUrl;

    public ShareContent(ShareContentBuilder builder){
        // TextUtils.isEmpty treats null and "" alike, so none of the four fields end up null here.
        this.title = !TextUtils.isEmpty(builder.title)?builder.title:"";
        this.text = !TextUtils.isEmpty(builder.text)?builder.text:"";
        this.imageUrl = !TextUtils.isEmpty(builder.imageUrl)?builder.imageUrl:"";
        this.targetUrl = !TextUtils.isEmpty(builder.targetUrl)?builder.targetUrl:"";
    }

    /**
     * Leaves every field null, unlike the builder constructor.
     */
    public ShareContent(){}

    public static class ShareContentBuilder{
        public String title;
        public String text;
        public String imageUrl;
        public String targetUrl;
    }
}
