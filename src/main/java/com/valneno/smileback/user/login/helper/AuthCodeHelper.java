package com.valneno.smileback.user.login.helper;

import android.os.SystemClock;

import com.valneno.smileback.user.login.model.AreaCode;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录每个账号（区号 + 手机号，或邮箱）最后一次发送验证码的时间，60 秒内不再重复发送。
 */
public class AuthCodeHelper {

    /**
     * 重新发送验证码的间隔
     */
    private static final long RESEND_INTERVAL = 60 * 1000L;

    private static final AuthCodeHelper INSTANCE = new AuthCodeHelper();

    public static AuthCodeHelper getInstance() {
        return INSTANCE;
    }

    private final Map<String, Long> sendTimes = new HashMap<>();

    private AuthCodeHelper() {
    }

    private static String key(String account, AreaCode areaCode) {
        return (areaCode == null ? "" : areaCode.code) + ":" + account;
    }

    /**
     * 保存发送时间
     */
    public synchronized void saveSendTime(String account, AreaCode areaCode) {
        sendTimes.put(key(account, areaCode), SystemClock.elapsedRealtime());
    }

    /**
     * 倒计时剩余的毫秒数，0 表示可以重新发送
     */
    public synchronized long getUnfinishedTime(String account, AreaCode areaCode) {
        Long time = sendTimes.get(key(account, areaCode));
        if (time == null) {
            return 0;
        }
        long left = time + RESEND_INTERVAL - SystemClock.elapsedRealtime();
        return Math.max(left, 0);
    }

    /**
     * 60 秒内已向该账号发送过验证码
     */
    public boolean isAlreadySent(String account, AreaCode areaCode) {
        return getUnfinishedTime(account, areaCode) > 0;
    }
}
