package com.valdabex.wdsc.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;

/**
 * Splash shown for 1.5 seconds, then MainActivity opens.
 */
public class SplashActivity extends MActivity {
    /**
     * Created on the main thread. A message opens MainActivity unless the splash is already
     * finishing, and finishing means Back won't return to the splash.
     */
    private Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Back during the splash has finished it already; the app is left, not opened.
            if (isFinishing()) {
                return false;
            }
            Intent intent =new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            finish();
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When the app's existing task is brought to front, close at once instead of showing a
        // second splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        new Thread(new MovingToMainThread()).start();


    }
    private class MovingToMainThread implements Runnable {


        @Override
        public void run() {
            try {
                // If the sleep is interrupted no message is sent, and the splash stays open.
                Thread.sleep(1500);

                handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }
}
