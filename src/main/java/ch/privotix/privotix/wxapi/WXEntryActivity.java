/*
 * Receives the results WeChat sends back through this activity's intent and forwards a successful
 * auth result as a social-login event on the default EventBus. The activity closes itself after
 * every request or response, so it never stays on screen.
 */
package ch.privotix.privotix.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler must be created and registered before handleIntent, which calls back onReq
        // or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);

        api.registerApp(APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // This cast fails for a successful response that is not an auth result, and
                    // the catch below then drops it.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    Bundle bundle = new Bundle();
                    // The auth code goes out under social_token, with social_type set to wechat,
                    // in a MessageEvent tagged SOCIAL_AUTH.
                    bundle.putString("social_token", authResp.code);
                    bundle.putString("social_type", "wechat");
                    EventBus.getDefault().post(new MessageEvent(Messages.SOCIAL_AUTH, bundle));
                } catch( Exception ex ) {
                    // not an auth response; nothing to forward
                }
                break;
            default:
                break;
        }
        // Reached for every error code, so a cancelled or denied login closes without posting any
        // event.
        this.finish();
    }
}
