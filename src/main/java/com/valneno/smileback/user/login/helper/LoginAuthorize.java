/*
 * Turns a third-party social-login result into a callback on a Delegate. Calling authorize starts
 * the login through ThirdLoginHelper on the current activity and registers this object as the
 * listener. The outcome callbacks then map to the Delegate. A success packs the returned fields
 * into form-style request keys, and an error or cancel is passed on as a message or a bare cancel.
 */
package com.valneno.smileback.user.login.helper;

import android.content.Context;

import com.valneno.qskit_umeng.login.ThirdLoginHelper;
import com.valneno.smileback.JDAppContext;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginAuthorize implements UMAuthListener{

    public interface Delegate{

        void onComplete(LoginRegisterVM.ValidType validType, Map<String,String> userInfo);

        void onError(String msg);

        void onCancel();
    }

    private Delegate delegate;
    private Context context;

    public LoginAuthorize(Context context,Delegate delegate){

        this.delegate = delegate;
        this.context = context;
    }


    public void authorize(SHARE_MEDIA share_media){
        ThirdLoginHelper.INSTANCE.login(JDAppContext.getActivity(),share_media, this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // The whole returned map is also serialized as one JSON string under the user_info key, so
        // fields not extracted below still reach the caller.
        Map<String,String> userInfo = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        userInfo.put("user_account[user_info]",jsonObject.toString());
        try {
            LoginRegisterVM.ValidType validType = null;
            String platform = share_media.toString();
            // Only the "WEIXIN" platform maps to Wechat and reads openid/unionid. Any other
            // platform is treated as Weibo and reads uid. A missing key puts a null value in the
            // map.
            if (platform.equals("WEIXIN")){
                validType = LoginRegisterVM.ValidType.Wechat;
                userInfo.put("user_account[open_id]",map.get("openid"));
                userInfo.put("user_account[union_id]",map.get("unionid"));
            }
            else {
                validType = LoginRegisterVM.ValidType.Weibo;
                userInfo.put("user_account[uid]",map.get("uid"));
            }

            // With no delegate the result is built and then dropped.
            if (this.delegate != null){
                this.delegate.onComplete(validType,userInfo);
            }
        } catch (Exception e) {
            // An exception thrown inside the delegate's onComplete is printed and swallowed, not
            // passed back to the login library.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        if (this.delegate != null){
            // Only the throwable's message is forwarded, and it may be null.
            this.delegate.onError(throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        if (this.delegate != null){
            this.delegate.onCancel();
        }
    }
}
