/*
 * Shows the settings list and opens a screen or dialog for each row. onCreate binds the rows with
 * ButterKnife, sets the title, then calls initView. initView fills the row labels and gives the
 * about row its own listener, which copies the app version to the clipboard. Taps on the other
 * rows reach onViewClicked through the binder and are dispatched by view id.
 */
package com.valdabex.wdsc.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.common.dialog.IPDialog;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;
import com.valdabex.wdsc.view.LineItemView;

public class SettingActivity extends MActivity {
    LineItemView lvPing;
    LineItemView lvIp;
    LineItemView lvlanguage;
    LineItemView lvAbout;
    LineItemView lvHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        ((TitleFragment)getFragmentManager().findFragmentById(R.id.frTitle)).setTitleText(getString(R.string.str_setting));;
        // Must follow ButterKnife.bind: the fields are null before it, and the about row's
        // listener set here replaces the one bind installed.
        initView();
    }

    public void initView(){
        lvAbout.setRightText(getVersion(getActivity()));
        lvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("Label",getVersion(getActivity()) );
// Set the clipboard's primary clip.
                cm.setPrimaryClip(clip);
                ToastUtils.showToast(getActivity(),getString(R.string.str_copy_success));
            }
        });
        lvPing.setLineVisisble(View.VISIBLE);
        lvIp.setLineVisisble(View.VISIBLE);
        // Type 2 shows the Chinese label; any other value shows the English one.
        if(LanguageUtils.getLanguageType(getActivity())==2){
            lvlanguage.setRightText("中文");
        }else{
            lvlanguage.setRightText("English");
        }

        lvlanguage.setLineVisisble(View.VISIBLE);
        lvAbout.setLineVisisble(View.VISIBLE);
        lvPing.setLineVisisble(View.VISIBLE);
        lvHelp.setLineVisisble(View.VISIBLE);
    }

    /**
     * 版本号
     */
    public static String getVersion(Context context)
    {
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields the literal text "null", which the about row then shows and
            // copies.
            e.printStackTrace();return  "null";
        }
    }
    public static void getInstance(MActivity activity){
        Intent intent =new  Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    public void onViewClicked(View view) {
        // The about row never reaches here once initView has replaced its listener, and any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.lvIp:
                new IPDialog(getActivity()).show();
                break;
            case R.id.lvPing:
                PingTestActivity.getInstance(getActivity());
                break;
            case R.id.lvlanguage:
                LanguageActivity.getInstance(getActivity());
                break;
            case R.id.lvHelp:
                ConnectCourseActivity.getInstance(getActivity());
                break;
        }
    }
}
