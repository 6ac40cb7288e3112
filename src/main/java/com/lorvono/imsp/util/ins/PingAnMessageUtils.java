/*
 * Sends an XML message over HTTPS with client-certificate authentication and returns the response
 * text decoded as GBK, optionally saving it to a file. One PKCS12 file, passed in per call, is
 * loaded both as the key store that supplies the client certificate and as the trust store that
 * checks the server certificate, using the password constants. A fresh client is built for a
 * single POST and shut down in the finally block.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.util.FileUtils;
import com.lorvono.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * <p>@Description:向平安发送请求</p>
 *
 */
public class PingAnMessageUtils {
  
  private static final String HTTPS_PROTOCOL = "https";
  private static final String ENCODING = "gbk";
  private static final String PINGANURL = "https://203.0.113.181:8107";
  /**
   * Registered as the https scheme's default port, which applies only when the URL has no explicit
   * port.
   */
  private static final Integer PINGANPORT = 8107;
  //密钥库文件
  private static final String KEYSTOREPATH = "YOUR_CERT.pfx";
  //密钥库密码
  private static final String KEYSTOREPASSWORD = "YOUR_KEYSTORE_PASSWORD";
  //信赖库文件
  private static final String TRUSTSTOREPATH = "YOUR_CERT.pfx";
  //信赖库密码
  private static final String TRUSTSTOREPASSWORD = "YOUR_KEYSTORE_PASSWORD";
  
  private static final String KEY_TYPE = "PKCS12";
  
  /**
   * A blank url or port falls back to the constants. A non-numeric port makes parseInt throw
   * NumberFormatException before the try, so that exception escapes unwrapped.
   */
  public static String sendMessage(String applyPolicyURL,String serverPort,String xmlContent,String respXmlFileName,String keyFile) throws Exception{
    if(applyPolicyURL == null || applyPolicyURL.trim().length() == 0){
      applyPolicyURL = PINGANURL;
    }
    Integer server_port = null;
    if(serverPort == null || serverPort.trim().length() == 0){
      server_port = PINGANPORT;
    }else{
      server_port = Integer.parseInt(serverPort);
    }
    
    System.out.println("URL:"+applyPolicyURL);
    
    FileInputStream keyStoreInputStream = null;
    FileInputStream trustStoreInputStream = null;
    HttpClient httpClient = null;
    //密钥库文件同时用作信赖库
    String traFile = keyFile;
    try {
      keyStoreInputStream = new FileInputStream(new File(keyFile));
      trustStoreInputStream = new FileInputStream(new File(traFile));
      //加载密钥库
      KeyStore ks = KeyStore.getInstance(KEY_TYPE);
      ks.load(keyStoreInputStream, KEYSTOREPASSWORD.toCharArray());
      //加载信赖库
      KeyStore ts = KeyStore.getInstance(KEY_TYPE);
      ts.load(trustStoreInputStream, TRUSTSTOREPASSWORD.toCharArray());
      // The null argument lets the library choose the random source; hostnames are checked with
      // the browser-compatible rule.
      SSLSocketFactory socketFactory = new SSLSocketFactory("SSL", ks,
              KEYSTOREPASSWORD, ts, null, new TrustStrategy() {
                  // Returning false does not reject the chain; it passes the decision to the trust
                  // managers built from the trust store.
                  public boolean isTrusted(X509Certificate[] chain,
                          String authType) throws CertificateException {
                      // 不直接信任，交由信赖库校验服务器证书。
                      return false;
                  }
              }, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      httpClient = new DefaultHttpClient();
      //采用https协议
      Scheme scheme = new Scheme(HTTPS_PROTOCOL, server_port, socketFactory);
      httpClient.getConnectionManager().getSchemeRegistry().register(scheme);
      HttpPost httpPost = new HttpPost(applyPolicyURL);
      // The body is the raw XML text encoded in GBK, not a form.
      StringEntity entity = new StringEntity(xmlContent,ENCODING);
      httpPost.setEntity(entity);
      HttpResponse httpResponse = httpClient.execute(httpPost);
      
      HttpEntity resEntity = httpResponse.getEntity();
      // A missing body returns null; the finally block still closes the streams and shuts the
      // client down.
      if (resEntity == null) {
          return null;
      }
      String responseText = EntityUtils.toString(resEntity,ENCODING);
      if(StringUtils.validateString(responseText) && respXmlFileName != null && respXmlFileName.trim().length() > 0){
        FileUtils.writeContent(responseText,respXmlFileName);
      }
      return responseText;
    } catch (FileNotFoundException e) {
      // A missing key file is only printed, and the method falls through to return null.
      e.printStackTrace();
    } catch (Exception e) {
      // Other failures are rethrown as a plain Exception carrying only the message, so the
      // original type and stack trace are not kept.
      throw new Exception(e.getMessage());
    } finally{
      if(keyStoreInputStream != null){
        try {
          keyStoreInputStream.close();
        } catch (IOException e) { 
          e.printStackTrace();
        }
      }
      if(trustStoreInputStream != null){
        try {
          trustStoreInputStream.close();
        } catch (IOException e) { 
          e.printStackTrace();
        }
      }
      if(httpClient != null){
        httpClient.getConnectionManager().shutdown();
      }
    }
    return null;
  }
  /**
   * Same call without saving the response to a file.
   */
  public static String sendMessage(String applyPolicyURL,String serverPort,String xmlContent,String keyFile) throws Exception{
    return sendMessage(applyPolicyURL,serverPort,xmlContent,null,keyFile);
  }
}
