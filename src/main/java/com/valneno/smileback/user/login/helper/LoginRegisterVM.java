package com.valneno.smileback.user.login.helper;

/**
 * 旧版三方登录（LoginAuthorize）使用的登录类型
 */
public class LoginRegisterVM {

    public enum ValidType {
        Wechat,
        Weibo
    }
}
