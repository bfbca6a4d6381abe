package wxapi;

public class Constant {
    /**
     * Not final, so any code can reassign this at runtime.
     */
    public  static String APP_ID="YOUR_WECHAT_APP_ID";

}
