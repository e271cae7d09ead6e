package com.elnenix.nanjingaaa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnenix.nanjingaaa.bean.MessageEvent;
import com.elnenix.nanjingaaa.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this activity with the result of a login (or, through WXPayEntryActivity, a
 * payment). The result goes to MineFragment as a MessageEvent: loginType 2 for login, 1 for
 * payment, state the WeChat errCode ("0" success, "-2" cancelled).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent WeChat did not send has nothing to handle, so the activity closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SystemUtil.print("################onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        boolean login = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        String code = login ? ((SendAuth.Resp) resp).code : null;
        EventBus.getDefault().post(new MessageEvent(String.valueOf(resp.errCode), login ? 2 : 1, code));
        finish();
    }
}
