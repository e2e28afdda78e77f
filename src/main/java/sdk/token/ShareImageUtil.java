package sdk.token;

/**
 * Where a share's picture is kept before it is handed to WeChat or Weibo, and the WeChat scene
 * (0 chat, 1 moments) of the current picture share.
 */
public final class ShareImageUtil {
    public static final String DIR = ShareStorageUtil.getRootPath() + "/vendor/clshare/wechat/";
    public static final String PATH = DIR + "sharepic.jpg";

    public static int shareScene = 0;

    private ShareImageUtil() {
    }
}
