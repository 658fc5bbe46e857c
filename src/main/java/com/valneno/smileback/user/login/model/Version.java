package com.valneno.smileback.user.login.model;

/**
 * Ruby 接口 api/v1/version 的返回，只读取设备 token。
 */
public class Version {

    public String device_token;

}
