package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.valdabex.wdsc.R;

/**
 * Activity that takes its content view and options menu from resource ids.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.array.alarm_state_array);




    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(cn.nodemedia.R.dimen.abc_action_bar_content_inset_material, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }
}
