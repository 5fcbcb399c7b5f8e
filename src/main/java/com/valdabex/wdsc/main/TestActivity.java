/*
 * Makes one SOAP 1.1 request for the ONVIF GetDeviceInformation operation when the screen opens.
 * onCreate starts a plain thread that calls getStat, since Android rejects network calls on the
 * main thread. getStat builds the request object, wraps it in an envelope and sends it with
 * HttpTransportSE. It returns quietly on transport or parse errors.
 */
package com.valdabex.wdsc.main;

import android.os.Bundle;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TestActivity extends MActivity {

    private static final String NAMESPACE="https://www.onvif.org/";
    private static  String URL="https://www.onvif.org/onvif/ver10/device/wsdl/devicemgmt.wsdl";
    private static final String METHOD_NAME="GetDeviceInformation";
    private static   String SOAP_ACTION="http://www.onvif.org/ver10/device/wsdl/GetDeviceInformation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        new Thread(new Runnable() {
            @Override
            public void run() {
                getStat();
            }
        }).start();
    }
    private void getStat() {
        //第一步：创建SoapObject的对象，并指定WebService的命名空间和调用方法名
        SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
        //第三部：生成调用WebService对象的SOAP协议
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
        // With debug off the transport keeps no dump of the raw request and response XML.
        httpTransportSE.debug = false;//Debug
        //实例化SoapSerializationEnvelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //转换为SOAP协议
        envelope.bodyOut = soapObject;
        //设置支持.NET（如果服务器端是.NET开发的，则必须设置为true）
        envelope.dotNet = true;
        //添加返回对象
        envelope.setOutputSoapObject(soapObject);
        // 第四步：调用WebService
        try {
            // Blocks this worker thread until the reply arrives or the connection fails.
            httpTransportSE.call(SOAP_ACTION, envelope);
        } catch (IOException e) {e.getMessage();
            return;
        } catch (XmlPullParserException e) {e.getMessage();
            return;
        }
        //第五步：解析返回数据
        // A SOAP fault reply ends the method without any message too.
        if (!(envelope.bodyIn instanceof SoapObject)) {
            return;
        }
        SoapObject result = (SoapObject) envelope.bodyIn;

       System.out.println("");
    }
}
