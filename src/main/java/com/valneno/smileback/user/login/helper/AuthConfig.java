package com.valneno.smileback.user.login.helper;

import com.blankj.utilcode.util.SPUtils;

/**
 * 保存最后一次登录的方式：1 验证码，2 密码，3 微信，4 微博
 */
public class AuthConfig {

    private static final String SP_NAME = "jd_auth_config";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private static final AuthConfig INSTANCE = new AuthConfig();

    public static AuthConfig getInstance() {
        return INSTANCE;
    }

    private AuthConfig() {
    }

    /**
     * 没有登录过时为 0
     */
    public int getLoginType() {
        return SPUtils.getInstance(SP_NAME).getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        SPUtils.getInstance(SP_NAME).put(KEY_LOGIN_TYPE, loginType);
    }

    /**
     * 上次是否为密码登录
     */
    public boolean isPasswordLoginType() {
        return getLoginType() == 2;
    }
}
