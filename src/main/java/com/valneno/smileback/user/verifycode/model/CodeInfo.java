package com.valneno.smileback.user.verifycode.model;

/**
 * 发送验证码（sendV2）的返回，调用方不读取其中内容
 */
public class CodeInfo {
}
