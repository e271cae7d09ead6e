/*
 * Starts a payment from order data the server returned. getInstance records the activity, then pay
 * dispatches on type to the WeChat SDK, which opens WeChat with the signed request. getInstance
 * must be called before pay, because weiXinPay builds its API object from the stored activity.
 */
package com.elnenix.nanjingaaa.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnenix.nanjingaaa.bean.PayBean;
import com.elnenix.nanjingaaa.utils.SystemUtil;

/**
 * 支付：type 1 为微信支付。结果由微信回到 wxapi.WXPayEntryActivity，再经 EventBus 交给 MineFragment。
 */
public class PayUtils {

    private static PayUtils instance;
    /**
     * Static and overwritten by every getInstance call, so weiXinPay uses the activity stored
     * last.
     */
    private static Activity activity;

    private PayUtils() {
    }

    /**
     * Remembers the activity the next pay call sends from.
     */
    public static PayUtils getInstance(Activity act) {
        activity = act;
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    public static void pay(int type, PayBean.Data data) {
        // Only type 1 is handled; any other type does nothing.
        switch (type) {
            case 1:
                weiXinPay(data);
                break;
        }
    }

    private static void weiXinPay(PayBean.Data data) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // The returned flag tells only whether the request was handed to WeChat, not whether the
        // payment succeeded; here it is only logged.
        boolean send = api.sendReq(req);
        SystemUtil.print("##############weiXinPay sendReq:" + send);
    }
}
