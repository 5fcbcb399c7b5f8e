/*
 * Lets the user choose between two languages. The stored "language" preference, 1 or 2 with a
 * default of 2, decides which radio button shows the selected icon. Choosing a button saves the
 * new value, applies it through LanguageUtils.setLocale and restarts the main screen.
 */
package com.valdabex.wdsc.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

public class LanguageActivity extends MActivity {

    RadioButton rbtnCn;

    RadioButton rbtnEn;

    RadioGroup rgpGroup;
    /**
     * 1 or 2 as stored by the listener below; 2 marks rbtnCn and any other value marks rbtnEn.
     */
    private int language = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
        // SPHelper's result is cast to int; the default 2 applies when nothing has been stored
        // yet.
        language = (int) SPHelper.get(getActivity(), "language", 2);
        TitleFragment titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle);
        titleFragment.setTitleText(getString(R.string.str_language_choose));

        if (language == 2) {
            // setCompoundDrawables draws the drawable within its own bounds, so the bounds are set
            // from its minimum size first.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_language_selected);

            //设置图片的大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //设置图片位置：左上右下
            rbtnCn.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_language_selected);

            //设置图片的大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //设置图片位置：左上右下
            rbtnEn.setCompoundDrawables(null, null, drawable, null);
        }

        // Any change of the checked button saves, switches the locale and restarts the main screen
        // immediately: rbtnEn checked means value 1, and anything else means value 2.
        rgpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbtnEn.isChecked()) {
                    rbtnEn.setChecked(true);
                    SPHelper.save(getActivity(), "language", 1);
                    LanguageUtils.setLocale(getActivity(), 1);
                    LanguageUtils.toRestartMainActvity(getActivity());
                } else {
                    rbtnCn.setChecked(true);
                    SPHelper.save(getActivity(), "language", 2);
                    LanguageUtils.setLocale(getActivity(), 2);
                    LanguageUtils.toRestartMainActvity(getActivity());
                }
            }
        });

    }

    /**
     * Starts the screen without expecting a result.
     */
    public static void getInstance(MActivity activity) {
        activity.startActivity(new Intent(activity, LanguageActivity.class));
    }

}
