package com.dratetia.support.clwebview;

/**
 * What a web page asks to share (the bridge's doShare): the channel it names, if any, and the
 * texts for each channel, with defaultMessage for the channels it leaves out.
 */
public class WebViewShareData {
    /** Channel to share to at once (clMessage, wxMessage, wxTimeline, qq, sina); empty opens the dialog. */
    public String shareTo;
    public WebViewShareInfo wxTimeline;
    public WebViewShareInfo wxMessage;
    public WebViewShareInfo qq;
    public WebViewShareInfo sina;
    public WebViewShareInfo sms;
    public WebViewShareInfo defaultMessage;
    /** An image share; imgUrl holds the picture's data. */
    public WebViewShareInfo image;

    public static class WebViewShareInfo {
        public String title;
        public String desc;
        public String link;
        public String imgUrl;
        public String type;
        public String miniProgramId;
        public String miniProgramPath;
    }
}
