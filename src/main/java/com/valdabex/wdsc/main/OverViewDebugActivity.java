/*
 * Debug overview screen whose behaviour depends on the "type" extra. Type 0 asks the ONVIF media
 * service for the OSD list and stores the gateway extra; a successful reply makes the channel-name
 * row visible through mHandler. Types 1 and 2 show that row at once. A tap on a row maps it to an
 * edit type and opens the edit screen that belongs to the current type. Two getInstance overloads
 * build the launching intent.
 */
package com.valdabex.wdsc.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.soap.onvif.OnvifService;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;
import com.valdabex.wdsc.view.LineItemView;

import java.util.ArrayList;
import java.util.HashMap;

public class OverViewDebugActivity extends MActivity {

    LineItemView lvChannelName;
    LineItemView lvNetworkInterface;
    LineItemView lvMask;
    private int mtype;
    private HashMap<String, String> serviceMap;
    private OnvifService mOnvifService;
    private String gateway;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_view_debug);
        ButterKnife.bind(this);
        serviceMap = MApplcation.getInstance().getServiceMap();
        mOnvifService = OnvifService.getInstance();
        TitleFragment titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.frTitle);
        titleFragment.setTitleText(getString(R.string.str_debug));
        // A missing extra reads as 0 and takes the OSD path.
        mtype =  getIntent().getIntExtra("type",0);
        if(mtype==0){
            getOsd();
            gateway  = getIntent().getStringExtra("data");
        }else if(mtype==1){
            lvChannelName.setVisibility(View.VISIBLE);
        }else if(mtype==2){
            lvChannelName.setVisibility(View.VISIBLE);
        }

    }

    public void getOsd() {
        // Uses the "media" entry of the application's service map as the service address. It is
        // null if that entry is absent.
        String serviceUrl = serviceMap.get("media");

        // A failed request does nothing, so this path leaves the channel-name row hidden.
        mOnvifService.requestGetOSDs(serviceUrl, new OnvifService.OnGetOSDListener() {

            @Override
            public void onSuccess(ArrayList<OnvifOSd> osds) {
                // The visibility change goes through mHandler so it runs on the thread that
                // created the handler, whichever thread calls back.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }


    /**
     * Created while the activity is constructed, so it uses the main Looper. Every message makes
     * the channel-name row visible, whatever its what value.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            lvChannelName.setVisibility(View.VISIBLE);
            return false;
        }
    });

    public void onViewClicked(View view) {
        // editType names the clicked row (channel 0, network 1, mask 2), and the field mtype picks
        // the screen. Any other view leaves it at 0.
        int editType=0;
        switch (view.getId()) {
            case R.id.lvChannelName:
                editType=0;
                break;
            case R.id.lvMask:
                editType=2;
                break;
            case R.id.lvNetworkInterface:
                editType=1;
                break;
        }

        // An mtype outside 0 to 2 opens nothing. Only type 0 passes the gateway on.
        if(this.mtype==0){
            EditDebugActivity.getInstance(getActivity(),gateway,editType);
        }else if(this.mtype==1){
            EditDAHUADebugActivity.getInstance(getActivity(),editType);
        }else if(this.mtype==2){
            EditHIKVersionDebugActivity.getInstance(getActivity(),editType);
        }

    }

    /**
     * Starts the type-0 screen, which also loads the OSD list and keeps this gateway for the edit
     * screen.
     */
    public static void getInstance(MActivity mActivity, String gateway) {
        Intent intent = new Intent(mActivity,OverViewDebugActivity.class);
        intent.putExtra("data",gateway);
        intent.putExtra("type",0);
        mActivity.startActivity(intent);
    }

    /**
     * Carries only the type; passing 0 here gives the OSD path with a null gateway.
     */
    public static void getInstance(MActivity mActivity, int type) {
        Intent intent = new Intent(mActivity,OverViewDebugActivity.class);
        intent.putExtra("type",type);
        mActivity.startActivity(intent);
    }
}
