/*
 * Posts an XML message to the endpoint in URL with a GBK request body and returns the reply text.
 * applyPolicy logs the outgoing message, sends it with commons-httpclient and reads the body only
 * on status 200. It returns null on any other status and on protocol or I/O errors, logging the
 * cause. queryPolicyByMessage is a second entry point to the same call.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.tools.log.LogTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 华安接口工具类.向华安发送XML报文并返回响应.
 */
public class SinosafePolicyFecher {

    /**
     * Endpoint every request goes to; the system property sinosafe.url overrides the default.
     */
    public static final String URL = System.getProperty("sinosafe.url", "http://203.0.113.12:1090");

    /**
     * Non-static inner class, so each instance is tied to an enclosing SinosafePolicyFecher;
     * applyPolicy creates it from its own instance.
     */
    public class GBKPostMethod extends PostMethod {
        public GBKPostMethod(String url) {
            super(url);
        }

        // method to set request charset
        @Override
        public String getRequestCharSet() {
            // The request body is encoded as GBK; the server must expect GBK.
            return "GBK";
        }
    }

    /**
     * 向华安发送请求报文
     * @param msg 请求的消息
     * @param logFile 日志文件，空时为null
     * @return 华安返回的报文，失败时为null
     */
    public String applyPolicy(String msg, String logFile) {
        String result = null;
        //----------------------------日志文件---------------------------------
        if (logFile == null || logFile.trim().length() == 0) {
            logFile = null;
        }
        LogTools.info2LogFile(msg, logFile);
        //--------------------------------------------------------------
        HttpClient client = new HttpClient();
        PostMethod postMethod = new GBKPostMethod(URL);
        postMethod.setRequestBody(msg);
        try {
            int statusCode = client.executeMethod(postMethod);
            StringBuffer resultBuffer = new StringBuffer();
            // The body is read only on 200; any other status leaves result null and is logged with
            // its code.
            if (statusCode == HttpStatus.SC_OK) {
                BufferedReader in =
                    new BufferedReader(new InputStreamReader(postMethod.getResponseBodyAsStream(),
                                                             postMethod.getResponseCharSet()));
                String inputLine = null;
                // readLine strips line terminators, so a multi-line reply is joined into one line.
                while ((inputLine = in.readLine()) != null) {
                    resultBuffer.append(inputLine);
                }
                in.close();
                //接收报文
                if (resultBuffer != null) {
                    try {
                        // Turns the text back into the bytes it was decoded from and reads them as
                        // GBK; with the ISO-8859-1 fallback, a two-byte GBK character first seen
                        // as two Latin-1 characters becomes those two bytes again and then one
                        // character.
                        result =
                                new String(resultBuffer.toString().getBytes(postMethod.getResponseCharSet()),
                                           "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("The response is :\n" + result);
                } else {
                    System.out.println("The response is null");
                }
            } else {
                LogTools.info2LogFile("statusCode != HttpStatus.SC_OK--------" + statusCode,
                                      logFile);
                System.out.println("statusCode != HttpStatus.SC_OK--------" + statusCode);
            }
        } catch (HttpException e) {
            //发生致命的异常，可能是协议不对或者返回的内容有问题
            System.err.println("Fatal protocol violation: " + e.getMessage());
            LogTools.info2LogFile("Fatal protocol violation: " + e.getMessage(), logFile);
            e.printStackTrace();
        } catch (IOException e) {
            //发生网络异常
            System.err.println("Fatal transport error: " + e.getMessage());
            // I/O failures, such as a refused connection or a timeout, also leave result null.
            LogTools.info2LogFile("Fatal protocol error: " + e.getMessage(), logFile);
            e.printStackTrace();
        } finally {
            //释放连接
            postMethod.releaseConnection();
        }
        // Runs on every path that doesn't throw, so it also logs null after a failed request.
        LogTools.info2LogFile("\u534e\u5b89\u5728\u7ebf\u627f\u4fdd\u6210\u529f\u8fd4\u56de\u3002\u8fd4\u56de\u4fe1\u606f\uff1a" + result, logFile);
        return result;
    }

    /**
     * 根据请求保单查询的消息出来接口
     * @param msg
     * @return 华安返回的报文
     */
    public String queryPolicyByMessage(String msg, String logFile) {
        // Delegates unchanged, so queries share applyPolicy's GBK encoding, logging and
        // null-on-failure behaviour.
        return applyPolicy(msg,logFile);
    }
}
