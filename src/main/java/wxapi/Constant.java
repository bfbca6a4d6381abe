package wxapi;

public class Constant {
    /**
     * Not final, so any code can reassign this at runtime.
     */
    public  static String APP_ID="YOUR_WECHAT_APP_ID";
    // the WeChat web API host (access_token, userinfo); the stand-in on this machine
    public  static String WX_API="http://localhost:8686";

}
