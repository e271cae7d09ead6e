/*
 * Gathers app-wide values: preference keys, network timeouts in seconds, page and API addresses,
 * request credentials, and a few mutable static fields that act as global state shared by every
 * screen.
 */
package com.elnenix.nanjingaaa.constant;

public class Constant {

    // SharedPreferences 键
    public static final String QQTOKEN = "qqtoken";
    public static final String EXPIRESIN = "expiresin";
    public static final String OPENID = "openid";
    public static final String NETTOKEN = "nettoken";
    public static final String LOGINTYPE = "logintype";
    public static final String WXUSERJSON = "wxuserjson";
    public static final String PERMISSION_REFUSE = "permission_refuse";
    public static final String AUTO = "auto";
    public static final String yq_type = "yq_type";

    // 网络超时(秒)
    public static final long CONNECT_TIME = 15;
    /**
     * Writing and reading each allow 20 seconds, five more than the 15 allowed for connecting.
     */
    public static final long WRITE_TIME = 20;
    public static final long READ_TIME = 20;

    // 微信授权 access_token 与用户信息接口
    public static String WXUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String WXUserUrl = "https://api.weixin.qq.com/sns/userinfo";
    // 获取 union(返回 callback(...) 形式的 JSON)
    public static String unionUrl = "http://www.alpha-host.example/plugin.php?id=xinxiu_network:union";
    // 隐私政策 / 用户协议
    public static String serviceUrl = "http://www.alpha-host.example/service.html";
    // 调音教程
    public static String TYJC = "http://www.alpha-host.example/tyjc.html";
    // 账号注销
    public static String zhuXiao = "http://www.alpha-host.example/zhuxiao.html";
    // 意见反馈
    public static String feedBackUrl = "http://beta-host.example/feedback.html";

    // 登录签名用的 key、请求 token、插屏广告位 id
    public static String key = "YOUR_SIGN_KEY";
    public static String token = "YOUR_API_TOKEN";
    public static String videoId = "YOUR_AD_VIDEO_ID";

    /**
     * Static and mutable, so a change made by any screen is seen by all of them. It starts false
     * in each new process.
     */
    public static boolean isMember = false;
    /**
     * Shared, mutable state in the same way as isMember.
     */
    public static boolean isZx = false;
    public static int jtType = -1;
    /**
     * Starts as an empty string, not null, so reading it before it is set is harmless.
     */
    public static String AUTOTXT = "";
}
