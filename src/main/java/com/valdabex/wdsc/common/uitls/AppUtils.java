/*
 * Stores the app-start flag, login user ID, user type and session ID as preference entries,
 * reading with defaults of false, "", 0 and "". Each setter writes with commit(), which blocks
 * until the write finishes. User type alone lives in the preferences returned by getLoginUserSP();
 * the other values share getSharePerference().
 */
package com.valdabex.wdsc.common.uitls;

import android.content.SharedPreferences;

import com.valdabex.wdsc.base.MSpUtils;

public class AppUtils extends MSpUtils {


    //设置APP启动状态
    public static void setOpenApp(boolean openApp) {
        SharedPreferences.Editor editor = getSharePerference().edit();
        editor.putBoolean("app_start", openApp);
        editor.commit();
    }
    //检查APP是否启动
    public static boolean getOpenApp() {
        return getSharePerference().getBoolean("app_start", false);
    }
    //设置登录用户ID
    public static void setLoginUserId(String loginUserId) {
        SharedPreferences.Editor editor = getSharePerference().edit();
        editor.putString("loginUserId", loginUserId);
        editor.commit();
    }
    //得到登录用户ID
    public static String getLoginUserId() {
        return getSharePerference().getString("loginUserId", "");
    }
    //设置用户类型
    public static void setUserType(int userType) {

        // When no login-user preferences are available, the new type is dropped without notice,
        // and getUserType then reports 0.
        SharedPreferences sp = getLoginUserSP();
        if(sp == null){
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("userType", userType);
        editor.commit();
    }
    //得到用户类型
    public static int getUserType() {
        SharedPreferences sp = getLoginUserSP();
        if(sp == null){
            return 0;
        }
        return sp.getInt("userType", 0);
    }
    //设置sessionId
    public static void setSessionId(String sessionId) {
        SharedPreferences.Editor editor = getSharePerference().edit();
        editor.putString("SessionId", sessionId);
        editor.commit();
    }
    //得到sessionId
    public static String getSessionId() {
        // This yields null only when the preferences object itself is null; an unset ID on
        // existing preferences yields "".
        SharedPreferences sp = getSharePerference();
        if(sp == null){
            return null;
        }
        return sp.getString("SessionId", "");
    }
}
