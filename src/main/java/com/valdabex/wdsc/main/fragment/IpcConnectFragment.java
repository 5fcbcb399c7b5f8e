/*
 * Screen for adding a camera, with three tabs (Onvif, HIK, DAHUA), each backed by a child fragment
 * found by container id. onCreateView binds the views, then initFragment shows the Onvif child and
 * labels the current Wi-Fi SSID. Tab clicks arrive through onViewClicked, which swaps the visible
 * child. itemSelected records the tab in selectId, which startFindDevices reads to decide which
 * child starts discovery.
 */
package com.valdabex.wdsc.main.fragment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.common.uitls.DensityUtil;
import com.valdabex.wdsc.common.uitls.LanguageUtils;

/**
 * IPC添加
 */
public class IpcConnectFragment extends MFragment {



    /**
     * Assigned by the ViewBinder in onCreateView and nulled again by unbind in onDestroyView.
     */
    TextView tvAddres;
    TextView tvTest;
    TextView tvOnvif;
    TextView tvHIK;
    TextView tvDAHUA;
    private WifiManager mWifiManager;
    /**
     * 0 = Onvif, 1 = HIK, 2 = DAHUA. Only itemSelected changes it.
     */
    private int selectId = 0;
    Unbinder unbinder;

    public IpcConnectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = setContentView(R.layout.fragment_ipc_connect);
        // Binding must come before the tvTest width and initFragment, since both use bound fields.
        unbinder=ButterKnife.bind(this, root);
        if(getActivity()!=null){
            // Caps the label at screen width minus 200dp converted to pixels.
            tvTest.setMaxWidth(((MActivity)getActivity()).getScreenWidth()-DensityUtil.dp2px(getActivity(),200));
        }
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initFragment();
        return root;
    }
    private IpcConnectSubOnvifFragment frgOnvif;
    private IpcDaHuaConnectFragment frgDahua;
    private IpcHikConnectFragment frgHik;
    public void initFragment() {
        // All three children are found through the fragment manager by container id.
        // startFindDevices checks each for null before calling it.
        frgOnvif = (IpcConnectSubOnvifFragment) getFragmentManager().findFragmentById(R.id.frgOnvif);
        frgDahua = (IpcDaHuaConnectFragment) getFragmentManager().findFragmentById(R.id.frgDahua);
        frgHik = (IpcHikConnectFragment) getFragmentManager().findFragmentById(R.id.frgHik);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Language type 2 gives the Chinese label prefix; any other value gives the English one.
        if (LanguageUtils.getLanguageType(getActivity()) == 2) {
            tvAddres.setText("型号: " + whetherToRemoveTheDoubleQuotationMarks(mWifiManager.getConnectionInfo().getSSID()));
        } else {
            tvAddres.setText("Model: " + whetherToRemoveTheDoubleQuotationMarks(mWifiManager.getConnectionInfo().getSSID()));
        }
        ft.show(frgOnvif);
        ft.hide(frgDahua);
        ft.hide(frgHik);
        // commitAllowingStateLoss lets the transaction commit without throwing after the activity
        // state has been saved.
        ft.commitAllowingStateLoss();
        // Marks the Onvif tab selected and sets selectId to 0, matching the child just shown.
        itemSelected(tvOnvif);
    }

    public String whetherToRemoveTheDoubleQuotationMarks(String SSID) {
        // On API 17 and above, one pair of surrounding quotes is removed, so "\"Cam01\"" becomes
        // "Cam01". Below API 17, or without both quotes, the string comes back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // on some devices, the wifiinfo's name is between "" with nexus,it's ""
            if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
                SSID = SSID.substring(1, SSID.length() - 1);
                return SSID;
            }
        }
        return SSID;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding detaches the tab listeners and nulls the bound views. The fragment must not
        // touch them after this.
        unbinder.unbind();
    }

    /**
     * Refreshes the SSID label and marks all three children for refresh. Only the child for the
     * current selectId then starts discovery: Onvif with false, HIK or DAHUA with true.
     */
    public void startFindDevices(boolean needSwipe) {
        if (LanguageUtils.getLanguageType(getActivity()) == 2) {
            tvAddres.setText("型号: " + whetherToRemoveTheDoubleQuotationMarks(mWifiManager.getConnectionInfo().getSSID()));
        } else {
            tvAddres.setText("Model: " + whetherToRemoveTheDoubleQuotationMarks(mWifiManager.getConnectionInfo().getSSID()));
        }
        if (frgOnvif != null) {
            frgOnvif.needRefresh();
        }
        if (frgHik != null) {
            frgHik.needRefresh();
        }
        if (frgDahua != null) {
            frgDahua.needRefresh();
        }
        if (selectId == 0) {
            if (frgOnvif != null) {
                frgOnvif.startFindOnvif(false);
            }
        } else if (selectId == 1) {
            if (frgHik != null) {
                frgHik.startFindDevices(true);
            }
        } else if (selectId == 2) {
            if (frgDahua != null) {
                frgDahua.startFindDevices(true);
            }
        }

    }

    /**
     * Each case selects its tab and leaves exactly one child shown. Any other id commits an empty
     * transaction.
     */
    public void onViewClicked(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tvOnvif:
                itemSelected(tvOnvif);
                ft.show(frgOnvif);
                ft.hide(frgDahua);
                ft.hide(frgHik);
                break;
            case R.id.tvHIK:
                itemSelected(tvHIK);
                ft.hide(frgOnvif);
                ft.hide(frgDahua);
                ft.show(frgHik);
                break;
            case R.id.tvDAHUA:
                itemSelected(tvDAHUA);
                ft.hide(frgOnvif);
                ft.show(frgDahua);
                ft.hide(frgHik);
                break;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The selected tab's parent LinearLayout shows its second child, and the tab text turns opaque
     * white. The other two tabs hide that child and use #B3FFFFFF, which is white at about 70%
     * alpha.
     */
    public void itemSelected(TextView tv) {
        ((LinearLayout) tv.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        if (tv.getId() == R.id.tvOnvif) {
            selectId = 0;
        } else if (tv.getId() == R.id.tvHIK) {
            selectId = 1;
        } else if (tv.getId() == R.id.tvDAHUA) {
            selectId = 2;
        }
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        if (tv.getId() != R.id.tvOnvif) {
            ((LinearLayout) tvOnvif.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);
            tvOnvif.setTextColor(Color.parseColor("#B3FFFFFF"));
        }

        if (tv.getId() != R.id.tvHIK) {
            ((LinearLayout) tvHIK.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);
            tvHIK.setTextColor(Color.parseColor("#B3FFFFFF"));
        }

        if (tv.getId() != R.id.tvDAHUA) {
            ((LinearLayout) tvDAHUA.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);
            tvDAHUA.setTextColor(Color.parseColor("#B3FFFFFF"));
        }

    }
}
