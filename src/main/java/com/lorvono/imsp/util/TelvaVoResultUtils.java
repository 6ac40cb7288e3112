/*
 * Builds the XML error reply that TelvaVoInsurance returns in place of a remote result. It is a
 * GBK-declared TransData/OutputData document whose Flag holds the error code and whose Desc holds
 * the message.
 */
package com.lorvono.imsp.util;

/**
 *
 * <p>@Description:华泰保险接口返回结果工具类</p>
 *
 */
public class TelvaVoResultUtils {
  /**
   * <p>@Description:生成XML异常信息</p>
   */
  public static String getXMLErrorMessage(String errorCode,String message){
    StringBuilder sb = new StringBuilder();
    sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
    sb.append("<TransData>\n");
    sb.append("<OutputData>\n");
    sb.append("  <Flag>").append(errorCode).append("</Flag>\n");
    sb.append("  <Desc>").append(message).append("</Desc>\n");
    sb.append(" </OutputData>\n");
    sb.append("</TransData>");
    
    return sb.toString();
  }
}
