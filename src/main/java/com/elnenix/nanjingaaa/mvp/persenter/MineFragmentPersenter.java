/*
 * Drives a screen's WeChat sign-in, profile, payment and price requests. It exchanges a WeChat
 * code for login info, loads the WeChat profile from a cached JSON string or from the network,
 * strips a callback wrapper from one reply, gets a server token signed with an MD5 digest, and
 * asks for payment parameters, payment state and prices. The model builds every parameter map and
 * Gson or the network layer parses replies. Results go to the view interface, usually followed by
 * onLoadSuccess or onLoadFailed. The profile JSON saved by getWeiXinUserInfo is the cache read by
 * getWeiXinUserInfoFromCache, and avatar bitmaps reach the view through mHandler.
 */
package com.elnenix.nanjingaaa.mvp.persenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elnenix.nanjingaaa.bean.LoginNewBean;
import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.bean.PayStateBean;
import com.elnenix.nanjingaaa.bean.PriceBean;
import com.elnenix.nanjingaaa.bean.UnionBean;
import com.elnenix.nanjingaaa.bean.WXBean;
import com.elnenix.nanjingaaa.bean.WXUserBean;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.mvp.model.MineFragmentModel;
import com.elnenix.nanjingaaa.mvp.views.IMineFragmentViews;
import com.elnenix.nanjingaaa.network.CommonSubscriber;
import com.elnenix.nanjingaaa.network.NetWorks;
import com.elnenix.nanjingaaa.utils.HttpUtils;
import com.elnenix.nanjingaaa.utils.Md5Utils;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;
import com.elnenix.nanjingaaa.utils.SystemUtil;
import com.elnenix.nanjingaaa.utils.Util;

import java.util.HashMap;

/**
 * 网络请求相关代码存放
 * M-->model M相关请求参数，写在model类中。
 * V-->views   V相关逻辑和数据操作,写在view中。
 * P-->persenter     P连接M和V处理逻辑和数据，数据通过接口回调提供给V。
 */

public class MineFragmentPersenter extends BasePresenter<IMineFragmentViews> {

    /**
     * Read only by getPay, to look up the stored network token; the other methods take a Context
     * argument instead.
     */
    private Context mContext;
    private IMineFragmentViews views;
    /**
     * Builds the request parameter maps; created once in the constructor and never replaced.
     */
    private MineFragmentModel model;


    public MineFragmentPersenter(Context mContext, IMineFragmentViews views) {
        this.mContext = mContext;
        this.views = views;
        model = new MineFragmentModel();
    }

    /**
     * 获取微信accessToken
     *
     * @param context
     */
    public void getWeiXinInfo(Context context, String code) {
        HashMap<String, String> wxLoginParam = model.getWXLoginParam(code);
        SystemUtil.print("#############getWeiXinInfo11111");
        // With no connection no request is made, and onLoadFailed is called at once on the
        // caller's thread.
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("GET", Constant.WXUrl, wxLoginParam, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String json) {
                    Gson gson = new Gson();
                    SystemUtil.print("###################getWeiXinInfo");
                    // No field is checked here; the view receives whatever Gson mapped from the
                    // reply.
                    WXBean wxBean = gson.fromJson(json, WXBean.class);
                    views.updateWXLoginInfo(wxBean);
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int code, Exception e) {
                    SystemUtil.print("###################code:" + code);
                    views.onLoadFailed();
                }
            });
        } else {
            views.onLoadFailed();
        }

    }


    /**
     * 获取微信用户信息
     *
     * @param mContext
     */
    public void getWeiXinUserInfo(Context mContext, String access_token, String openid) {
        SystemUtil.print("@@@@@@@@@@@@@getWeiXinUserInfo22222222");
        SystemUtil.print("@@@@@@@@@@@@@openid：" + openid);

        HashMap<String, String> wxUserParam = model.getWXUserParam(access_token, openid);
        if (HttpUtils.isNetWorkConnected(mContext)) {
            HttpUtils.doHttpReqeust("GET", Constant.WXUserUrl, wxUserParam, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String json) {
                    // The raw reply is stored before parsing so that getWeiXinUserInfoFromCache
                    // can later rebuild the same profile without a request.
                    SharedPreferencesUtils.saveStringData(mContext, Constant.WXUSERJSON, json);
                    Gson gson = new Gson();
                    SystemUtil.print("@@@@@@@@@@@@@@@#getWeiXinUserInfo:" + json);
                    WXUserBean wxUserBean = gson.fromJson(json, WXUserBean.class);
                    views.updateWXName(wxUserBean.getNickname());
                    // The view's union value is set from the openid here, not from a separate
                    // union id.
                    views.updateUnion(wxUserBean.getOpenid());

                    final String headerUrl = wxUserBean.getHeadimgurl();
                    //用Handler处理获取到的值用于UI展示
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The image is loaded on this worker thread and passed back
                                // through mHandler, with what = 1 matching the check in
                                // handleMessage; if loading throws, the error is only printed and
                                // the header image stays unchanged.
                                Bitmap bitmap = Util.getbitmap(headerUrl);
                                Message message = new Message();
                                message.obj = bitmap;
                                message.what = 1;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();

                    // Reported right after the thread starts, so success comes before the avatar
                    // has arrived.
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int code, Exception e) {
                    views.onLoadFailed();
                }
            });
        } else {
            views.onLoadFailed();
        }

    }


    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * presenter, and handleMessage runs there; the worker threads post through it instead of
     * calling updateHeaderImg themselves. Messages whose what is not 1 are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                views.updateHeaderImg(bitmap);
            }

        }

    };

    /**
     * 获取union
     *
     * @param context
     * @param openId
     */
    public void getUnionId(Context context, String openId) {
        SystemUtil.print("##########getUnionId:");

        HashMap<String, String> unionParam = model.getUnionParam(openId, "1");
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("POST", Constant.unionUrl, unionParam, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String json) {
                    SystemUtil.print("##########getUnionId:" + json);
                    String readJson = dealWithUnionData(json);
                    Gson gson = new Gson();
                    UnionBean unionBean = gson.fromJson(readJson, UnionBean.class);
                    // Gson returns null for an empty reply, so an empty body ends as a failure
                    // instead of reaching updateUnion.
                    if (unionBean == null) {
                        views.onLoadFailed();
                        return;
                    }
                    views.updateUnion(unionBean.getOpenid());
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int code, Exception e) {
                    SystemUtil.print("##########Exception:" + e);
                    views.onLoadFailed();
                }
            });

        } else {
            views.onLoadFailed();
        }


    }

    /**
     * Strips a callback wrapper: when the reply contains the word callback, it keeps the text
     * between the first '(' and the next ')'. For example callback({"openid":"x"}) splits on '('
     * into callback and {"openid":"x"}), and splitting that on ')' leaves {"openid":"x"}. Null,
     * empty or unwrapped replies are returned unchanged.
     */
    private String dealWithUnionData(String json) {
        String result = json;
        if (!TextUtils.isEmpty(json) && json.contains("callback")) {
            String[] unionArrays = json.split("\\(");
            result = unionArrays[1].split("\\)")[0];
        }

        return result;
    }

    /**
     * 获取请求token
     *
     * @param unionId
     */
    public void getNetToken(String unionId, String id) {
        SystemUtil.print("@@@@@@@@@@@@@getNetToken:");
        // The same millisecond timestamp goes into the digest and into the parameters, so both
        // sides hash identical input.
        long time = System.currentTimeMillis();
        SystemUtil.print("##############unionId:" + unionId);
        SystemUtil.print("##############time:" + time);
        // The signature is the MD5 of the plain concatenation unionId + time + key; for example,
        // unionId abc at time 123 hashes the string abc123 followed by Constant.key.
        String md5 = Md5Utils.getMd5Code(unionId + time + Constant.key);

        HashMap<String, String> loginParam = model.getLoginParam("1", "login", unionId, time + "", id, md5);

        addSubscribe(NetWorks.getLoginDetail(new CommonSubscriber<LoginNewBean>() {

            @Override
            public void onError(Throwable t) {
                SystemUtil.print("##############onError:" + t);
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(LoginNewBean loginNewBean) {
                // Success here means code 0; the token is forwarded together with level, end time
                // and id read from the nested data object.
                if (loginNewBean != null && loginNewBean.getCode() == 0) {
                    views.updateNetToken(loginNewBean.getToken(), loginNewBean.getData().getLevel(), loginNewBean.getData().getEnd_time(), loginNewBean.getData().getId());
                } else {
                    views.onLoadFailed();
                }
            }
        }, loginParam));


    }


    /**
     * 从缓存中获取微信用户信息
     *
     * @param context
     * @param access_token
     * @param openid
     */
    public void getWeiXinUserInfoFromCache(final Context context, final String access_token, final String openid) {
        // An empty default marks a missing cache entry.
        String wxUserJson = SharedPreferencesUtils.getStringData(context, Constant.WXUSERJSON, "");
        if (TextUtils.isEmpty(wxUserJson)) {
            // The network path also writes this cache, so later calls take the branch below.
            getWeiXinUserInfo(context, access_token, openid);
        } else {
            Gson gson = new Gson();
            SystemUtil.print("##########getWeiXinUserInfoFromCache:" + wxUserJson);
            WXUserBean wxUserBean = gson.fromJson(wxUserJson, WXUserBean.class);
            views.updateWXName(wxUserBean.getNickname());
            views.updateUnion(wxUserBean.getOpenid());

            final String headerUrl = wxUserBean.getHeadimgurl();
            //用Handler处理获取到的值用于UI展示
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = Util.getbitmap(headerUrl);
                        Message message = new Message();
                        message.obj = bitmap;
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();

            // The profile comes from local storage, so success is reported at once while the
            // avatar still loads in the background.
            views.onLoadSuccess();

        }


    }

    /**
     * 获取支付参数
     *
     * @param type
     */
    public void getPay(String type, String userId, String memberType) {
        // When no token has been stored the empty string is still sent to the model.
        String token = SharedPreferencesUtils.getStringData(mContext, Constant.NETTOKEN, "");

        HashMap<String, String> payParams = model.getPayParams(token, type, userId, memberType);
        addSubscribe(NetWorks.getPay(new CommonSubscriber<PayBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();

            }

            @Override
            public void onNext(PayBean payBean) {
                // Payment data reaches the view only with code 0 and a non-null data object;
                // anything else is a failure.
                if (payBean != null && (payBean.getCode() == 0)&&(payBean.getData() != null)) {
                    views.updatePay(payBean.getData());
                } else {
                    views.onLoadFailed();
                }
            }
        }, payParams));


    }


    /**
     * 获取PayState
     *
     * @param out_trade_no
     */
    public void getPayState(String out_trade_no) {
        addSubscribe(NetWorks.getPayState(new CommonSubscriber<PayStateBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PayStateBean payStateBean) {
                // This code is a string compared case-insensitively with "1", unlike the numeric
                // codes of the other replies.
                if (payStateBean != null && payStateBean.getCode().equalsIgnoreCase("1")) {
                    views.updatePayState(payStateBean.getMessage());
                } else {
                    views.onLoadFailed();
                }
            }
        }, out_trade_no));


    }


    /**
     * 获取最新价格
     */
    public void getPrice() {
        addSubscribe(NetWorks.getPrice(new CommonSubscriber<PriceBean>() {

            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PriceBean priceBean) {
                // Price replies count as successful with code 1, while login and pay replies need
                // 0; only price3 and the time are forwarded.
                if (priceBean != null && priceBean.getCode() == 1) {
                    views.updatePrice(priceBean.getPrice3(), priceBean.getTime());
                } else {
                    views.onLoadFailed();
                }
            }
        }));


    }


}
