/*
 * Base activity that the app's screens extend. It points the application singleton's currActivity
 * and currContext at the latest instance to be created, restarted or resumed. It restyles the
 * status bar on every start. On the first create with no stored language record, it saves a
 * language type chosen from the system language. Each instance registers its own receiver on the
 * process-wide LocalBroadcastManager for the clear-task and login-success actions, plus any
 * actions a subclass adds through createReceiverFilter. A login-success broadcast only sets a
 * flag, which onResume turns into one call to onLoginSuccess, and onDestroy unregisters that
 * instance's receiver.
 */
package com.valdabex.wdsc.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.common.uitls.StatusBarUtil;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.errorpage.ErrorView;

import java.util.Locale;

public class MActivity extends AppCompatActivity {
    /**
     * 全局广播，用于清除掉所有的栈
     */
    public static final String ACTION_CLEAR_TASK = "utp_clearTask";
    /**
     * 全局广播，用于告诉其他界面登录成功
     */
    public static final String ACTION_LOGIN_SUCEESS = "utp_loginSucccess";

    /**
     * Filled by initScreen during onCreate; getScreenWidth and getScreenHeight read it, so they
     * need onCreate to have run first.
     */
    private DisplayMetrics metric;

    private Context mContext;
    private InputMethodManager inputManager; // 输入法管理器
    /**
     * Set by the receiver when a login-success broadcast arrives, even while this activity is in
     * the background; read and cleared in onResume.
     */
    private boolean isLoginSuccess;
    /**
     * Static, so every instance shares it; each registerBroadCast reassigns it, and
     * sendLocalBroadcast does nothing while it is still null.
     */
    private static LocalBroadcastManager mLocalBroadcastManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplcation.getInstance().currActivity = this;
        MApplcation.getInstance().currContext = this;

        initScreen();
        registerBroadCast();

        String language = LanguageUtils.getLocaleByType(0).getLanguage();
        int languageRecord = LanguageUtils.getLanguagerecord(getActivity());
        int languageType = 0;

        // This branch runs only when the stored record is 0. The record is saved as 1 first. A
        // language type is then picked, saved under the "language" key, applied with setLocale and
        // followed by toRestartMainActvity. For a system language of "zh" the type is 2; for any
        // other language, such as "en", it is 1.
        if(languageRecord==0 ){   //只写了语言的转换，没写国家的转换

            languageRecord = 1;
            LanguageUtils.setLanguagerecord(getActivity(),languageRecord);
            if(language.equals("zh")){        // 系统语言为zh时设置为简体中文

               // languageType=2 assigns and passes 2 in one step, so the same value goes to
               // SPHelper.save here and to setLocale on the next line.
               SPHelper.save(getActivity(),"language",languageType=2);     //中
                LanguageUtils.setLocale(getActivity(),languageType=2);
                LanguageUtils.toRestartMainActvity(getActivity());

            }else {
                SPHelper.save(getActivity(),"language",languageType=1);     //英
                LanguageUtils.setLocale(getActivity(),languageType=1);
                LanguageUtils.toRestartMainActvity(getActivity());
            }
        }
    }

    /**
     * 更新系统语言 zh-cn/en-us
     */
    private void setLocale() {
        if (!LanguageUtils.isSameLanguage(this)) {
            LanguageUtils.setLocale(this);
            LanguageUtils.toRestartMainActvity(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Resources resources = newBase.getResources();
        Locale locale = null;
        // Reads the saved language type, passing 2 as the third argument, which is the same type
        // onCreate saves for "zh".
        int languageType= (int) SPHelper.get(newBase,"language",2);
        locale = LanguageUtils.getLocaleByType(languageType);

}

    /**
     * Runs on every start, not just the first, so the window is restyled each time the activity
     * comes back. If dark status-bar icons can't be set, the bar gets 0x55000000: black with alpha
     * 0x55, which is 85 of 255, about one third opaque.
     */
    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明 必须部分手机需要开启这个：（在activity的onResume中调用）
         StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        //所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                    //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
                //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pushes the content view down by the status bar height, then colors the bar. From Lollipop
     * the window colors it directly. On older versions a plain View of bar height is added to the
     * decor view, and each further call adds another such view.
     */
    public void setStatusViewColor(int color) {
        // 根布局
        getActivity().getWindow().getDecorView().findViewById(android.R.id.content)
                .setPadding(0, getStatusBarHeight(), 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(color);//设置状态栏颜色
        } else {
            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            View statusBarView = new View(getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setBackgroundColor(color);
            decorView.addView(statusBarView, layoutParams);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it isn't found, so the result stays 0 in that case.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims the current-activity slot again on resume, since another activity created in
        // between will have overwritten it.
        MApplcation.getInstance().currActivity = this;
        MApplcation.getInstance().currContext = this;
        // Consumes the flag so onLoginSuccess runs once per broadcast, on the first resume after
        // it; a broadcast received while already resumed waits for the next resume.
        if (isLoginSuccess) {//通知onLoginSuccess
            onLoginSuccess();
            isLoginSuccess = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MApplcation.getInstance().currActivity = this;
        MApplcation.getInstance().currContext = this;
    }

    public void initScreen() {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); // 启动输入法管理器
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucent() {
        // Before Lollipop the translucent-status flag is the result. From Lollipop that flag is
        // cleared again and replaced by layout flags that draw content under the bar, plus a
        // transparent bar color painted by the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //有些系统要求状态栏背景透明时下面这行也要设置，否则会成半透明。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Let the window draw the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Sets the status bar color in Android 5
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public MActivity getActivity() {
        return this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only this instance's receiver; the static manager stays set for the other
        // instances.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(clearTaskReceiver);
        }
    }

    public int getScreenWidth() {
        return metric.widthPixels;
    }

    public int getScreenHeight() {
        return metric.heightPixels;
    }

    public void registerBroadCast() {
        // A subclass filter keeps its own actions and gets the two global actions appended; a null
        // result is replaced by an empty filter.
        IntentFilter filt = createReceiverFilter();
        if (filt == null) {
            filt = new IntentFilter();
        }
        filt.addAction(ACTION_CLEAR_TASK);
        filt.addAction(ACTION_LOGIN_SUCEESS);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(clearTaskReceiver, filt);
    }

    /**
     * Clear-task finishes this activity, so one broadcast closes every registered instance at
     * once. Login-success only sets the flag. Any other matched action can only come from
     * createReceiverFilter and goes to onBroadcastReceiver.
     */
    private BroadcastReceiver clearTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLEAR_TASK.equals(intent.getAction())) {
                finish();
            } else if (ACTION_LOGIN_SUCEESS.equals(intent.getAction())) {
                isLoginSuccess = true;
            }else {
                onBroadcastReceiver(context,intent);
            }
        }
    };

    /**
     * Override to receive extra actions; registerBroadCast adds to the returned filter in place.
     */
    public IntentFilter createReceiverFilter() {
        return new IntentFilter();
    }

    /**
     * Empty hook, called from onResume after a login-success broadcast.
     */
    public void onLoginSuccess() {

    }

    /**
     * Empty hook for matched actions other than the two global ones.
     */
    public void onBroadcastReceiver(Context context,Intent intent){

    }

    public void setErrorView() {
        ErrorView errorView = new ErrorView(getActivity());
    }



    @Override
    public Resources getResources() {
        // Every call pushes a fresh default Configuration onto the resources, so settings such as
        // font scale are forced back to their defaults while the current display metrics are kept.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void sendLocalBroadcast(Intent intent){
        // Does nothing until some instance has registered, since the manager is only assigned in
        // registerBroadCast.
        if (mLocalBroadcastManager != null ){
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

}
