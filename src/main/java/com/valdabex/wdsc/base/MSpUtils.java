/*
 * Two preference lookups: the app's shared "setting" file through the application singleton, and a
 * per-user file named by the MD5 of "dx_" plus the logged-in user id plus ".xml". With no user id,
 * getLoginUserSP returns null, so callers must check.
 */
package com.valdabex.wdsc.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdabex.wdsc.common.uitls.AppUtils;
import com.valdabex.wdsc.common.uitls.MD5;

public class MSpUtils {
    public static SharedPreferences getSharePerference() {
        return MApplcation.getInstance().getSP();
    }

    public static SharedPreferences getLoginUserSP() {
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(AppUtils.getLoginUserId())) {
            String sharFileName = MD5.md5Encode("dx_" + AppUtils.getLoginUserId() + ".xml");
            pref = MApplcation.getInstance().getSharedPreferences(sharFileName, Context.MODE_PRIVATE);
        }
        return pref;
    }
}
