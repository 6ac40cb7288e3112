/*
 * Posts an XML request to a remote HTTP endpoint as a URL-encoded form and returns the response
 * body as text. The form list lives in an instance field: getParams adds the two fixed fields
 * once, applyPolicy appends the two per-request fields, and the next call strips those before
 * reuse, so calls on one instance must not overlap.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.tools.log.LogTools;
import com.lorvono.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CPICPolicyFecher {
  public static String CPIC_URL = "http://203.0.113.63:9080/pcitx/itxsvc/param";
  public static final String CPIC_MESSAGEROUTER = "3";
  public static final String CPIC_PARTNERCODE = "U9Y";
  public static final String CPIC_ECOM = "CPIC_ECOM";
  public static final String CHARSET = "utf-8";
  
  /**
   * 60,000 ms, set only as the socket read timeout; no connect timeout is set here.
   */
  public static final int TIMEOUT = 1000*60;
  private List<NameValuePair> params = null;
  
  public String applyPolicy(String url,String xmlContent,String partnerCode) throws Exception{
    HttpClient httpclient = new DefaultHttpClient(); 
    LogTools.info2LogFile(xmlContent, null);
    // A null or empty url or partner code falls back to the class defaults.
    if(url == null || url.length() == 0){
      url = CPIC_URL;
    }
    if(partnerCode == null || partnerCode.length() == 0){
      partnerCode = CPIC_PARTNERCODE;
    }
    //设置读取超时 
    HttpConnectionParams.setSoTimeout(httpclient.getParams(), TIMEOUT);
    HttpPost httppost = new HttpPost(url); 
    
    params = getParams();
    //请求报文内容
    //messageRouter,documentProtocol,tradingPartner,requestMessage
    params.add(new BasicNameValuePair("tradingPartner", partnerCode));
    params.add(new BasicNameValuePair("requestMessage", xmlContent));
    
    // The four fields are form-encoded as UTF-8, so the XML travels percent-encoded inside
    // requestMessage.
    HttpEntity request = new UrlEncodedFormEntity(params,CHARSET);
    httppost.setEntity(request); 
    
    HttpResponse httpResponse = httpclient.execute(httppost);
    
    HttpEntity entity = httpResponse.getEntity();
    String result = null;
    // A response without a body yields null; otherwise the text is decoded with the charset named
    // in the response headers, or the library default.
    if(entity!=null){
      result = EntityUtils.toString(entity);
    }
    return result;
  }
  private List<NameValuePair> getParams(){
    if(params == null){
      params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("messageRouter", CPIC_MESSAGEROUTER));
      params.add(new BasicNameValuePair("documentProtocol", CPIC_ECOM));
    }else{
      // 去掉上次请求追加的 tradingPartner 和 requestMessage
      params.remove(3);
      params.remove(2);
    }
    return params;
  }
  /**
   * Uses partner code 836, not CPIC_PARTNERCODE, together with CPIC_URL.
   */
  public String applyPolicy(String xmlContent) throws Exception{
    return this.applyPolicy(CPIC_URL, xmlContent,"836");
  }
  /**
   * 保存电子保单
   */
  public int saveContent2Pdf(String pdfContent,String fileName){
    return FileUtils.saveContent2Pdf(pdfContent, fileName);
  }
}
