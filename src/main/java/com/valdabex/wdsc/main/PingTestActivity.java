/*
 * Runs the system ping command against an address the user types and writes its output into a text
 * view. A tap on the test button either starts or cancels a NetPing AsyncTask. Its background step
 * calls Ping, which runs the command and posts each output line and the final result to mHandler.
 * mHandler is bound to the main thread and writes them into the views. onStop cancels a running
 * task, and Ping's finally block destroys the process.
 */
package com.valdabex.wdsc.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.frame.titlebar.TitleFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingTestActivity extends MActivity {

   TextView tvPingContent;
    EditText edAddress;
    TextView tvTest;

    private NetPing pingTest;
    private boolean isStart  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_test);
        ButterKnife.bind(this);
        ((TitleFragment)getFragmentManager().findFragmentById(R.id.frTitle)).setTitleText(getString(R.string.str_ping_test));;
    }

    public void onViewClicked() {
        String address=  edAddress.getText().toString();

        // An empty address does nothing: no task starts and the button keeps its label.
        if(TextUtils.isEmpty(address)){

        }else{
            // A new task is needed when none exists or the last one was cancelled or finished,
            // since an AsyncTask can be executed only once. Example: the first tap starts a run
            // and shows stop; a tap while it runs cancels it and restores the label; the next tap
            // sees isCancelled and starts a fresh run.
            if(pingTest ==null||pingTest.isCancelled()||pingTest.getStatus()==AsyncTask.Status.FINISHED){
                pingTest = new NetPing(address);
                tvPingContent.setText("");
                pingTest.execute();
                tvTest.setText(R.string.str_stop);
            }else{
                if(pingTest != null){
                    tvTest.setText(R.string.str_test);
                    // cancel(true) interrupts the worker, so waitFor in Ping throws and the
                    // process is destroyed.
                    pingTest.cancel(true);
                }
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(pingTest !=null&& !pingTest.isCancelled()){
            pingTest.cancel(true);
        }
    }

    // what 1: output line, what 2: final result, anything else: ping finished
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread because the Handler was created along with the activity,
            // which is why the worker posts messages here instead of touching views itself.
            if(msg.what == 1){
                tvPingContent.append(msg.obj.toString()+"\n");
            }else if(msg.what == 2){
                tvPingContent.append(msg.obj.toString()+"\n");
            }else{
                tvTest.setText(R.string.str_test);
            }
            return false;
        }
    });
    private String Ping(String address) {
        String resault = "";
        Process p = null;
        try {
            // -c 3 sends three probes and -w 100 caps the whole run at 100 seconds; the arguments
            // are passed separately, so no shell parses the address.
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "100", address});


            // Output is read only after the process exits, so the lines reach the screen together
            // at the end rather than as ping prints them.
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
                Message message =new Message();
                message.what = 1;
                message.obj = line;
                mHandler.sendMessage(message);
            }




            MLog.e("Return ============" + buffer.toString());

            if (status == 0) {
                // On IOException the result stays empty; on interruption (stop tap or leaving the
                // screen) it stays empty and what 3 is not sent.
                resault = "Success"; } else { resault = "Failed";
                } mHandler.sendEmptyMessage(3);

        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(3);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Ends a ping that is still running (a stopped one) and closes its pipes.
            if (p != null) {
                p.destroy();
            }
        }
        return resault;

    }
    public static void getInstance(MActivity activity){
        Intent intent =new Intent(activity,PingTestActivity.class);
        activity.startActivity(intent);
    }
    private class NetPing extends AsyncTask<String, String, String>{
        private String ip;
        public NetPing(String ip) {
            super();
            this.ip = ip;
        }
        @Override protected String doInBackground(String... params) {
            // The result is posted even after an interrupt or IOException; it is then empty and
            // adds a blank line.
            String ping = Ping(ip);
            MLog.e("ping:"+ping);
            Message message =new Message();
            message.what = 2;
            message.obj = ping;
            mHandler.sendMessage(message);
            return ping;
        }
    }
}
