package com.valdabex.wdsc.frame.titlebar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MFragment;

/**
 * Title bar placed in a screen's layout: a back control that closes the screen, the title, and an
 * optional submit text on the right that shows once it is set.
 */
public class TitleFragment extends MFragment {
    private TextView tvTitle;
    private TextView tvSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.common_fragment_title);
        tvTitle = (TextView) view.findViewById(R.id.titleText);
        tvSubmit = (TextView) view.findViewById(R.id.titleSubmit);
        view.findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setSubmitText(String text) {
        tvSubmit.setText(text);
        tvSubmit.setVisibility(View.VISIBLE);
    }

    public void setSubmitClick(View.OnClickListener listener) {
        tvSubmit.setOnClickListener(listener);
    }
}
