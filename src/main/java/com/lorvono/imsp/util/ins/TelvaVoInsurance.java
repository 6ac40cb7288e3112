/*
 * Sends an XML request to a SOAP endpoint through Apache Axis by calling the remote operation
 * doRequestService with the trimmed XML as its only argument, and returns the string it answers. A
 * bad URL, a failure to create the call, or a remote fault becomes error XML from
 * TelvaVoResultUtils instead of an exception. The result, including an error reply, can be saved
 * to a file. A text log built up in a buffer is written to logFile at the end.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.tools.log.LogTools;
import com.lorvono.common.util.FileUtils;
import com.lorvono.common.util.StringUtils;
import com.lorvono.imsp.util.TelvaVoResultUtils;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.utils.Options;

public class TelvaVoInsurance {
  public static final String ERROR_SERVICEEXCEPTION = "服务器端异常，稍后再试或者联系华泰人寿IT人员";
  public static final String ERROR_MalformedURLException = "URL地址错误";
  public static final String ERROR_RemoteException = "远程调用华泰人寿WebService服务出错，请稍后再试或者联系华泰人寿IT人员";
  /**
   * 根据xml报文,请求地址进行核保
   * @param url
   * @param xmlContent
   * @return 请看xml结构
   */
  public String underWriting(String url,String xmlContent, String logFile,String isDev){
    // Passes no response file name, so the result is never written to a file.
    return this.underWriting(url, xmlContent, null, logFile,isDev);
  }
  /**
   * <p>根据xml报文,请求地址进行核保,返回结果会放入文件中</p>
   */
  public String underWriting(String url,String xmlContent,String respXmlFileName, String logFile,String isDev) {
    StringBuffer logs = new StringBuffer();
    //是否打印日志
    boolean isPrintLog = "Y".equalsIgnoreCase(isDev);
    if(isPrintLog){
      System.out.println("----info-----------------------------------");
      System.out.println("URL:"+url);
      System.out.println("xmlContent:"+xmlContent);
      System.out.println("isDev:"+isDev);
      logs.append("----info-----------------------------------\r\n");
      logs.append("URL:"+url).append("\r\n");
      logs.append("xmlContent:"+xmlContent).append("\r\n");
      logs.append("respXmlFileName:"+respXmlFileName).append("\r\n");
      logs.append("isDev:"+isDev).append("\r\n");
      logs.append("-----------------------------------------------\r\n");
    }else{
      logs.append("-------no print log----------------------------------------\r\n");
    }
    String result = null;
    try {
      if(isPrintLog){
        logs.append("-----call remote services------------------------------------------\r\n");
      }
      Options opts = new Options(null);

      opts.setDefaultURL(url);

      if(isPrintLog){
        logs.append("url:"+url).append("\r\n");
      }

      Service service = new Service();
      Call call = (Call) service.createCall();
      call.setTargetEndpointAddress(new URL(opts.getURL()));
      if(isPrintLog){
        // Logs at most the first 50 characters: a 200-character request logs characters 0 to 49
        // followed by "...".
        logs.append("xmlContent:"+xmlContent.substring(0,(xmlContent.length()>50?50:xmlContent.length()))).append("...\r\n");
      }
      String[] invokeArgs = { xmlContent.trim()};
      if(isPrintLog){
        logs.append("remote method is:doRequestService\r\n");
      }
      // Only the operation name is given for the call. The reply is cast to String, and a
      // ClassCastException from that cast is not caught here.
      result = (String)call.invoke("doRequestService", invokeArgs);
      if(isPrintLog){
        logs.append("remote method has return\r\n");
      }
      if(isPrintLog){
        logs.append("result:"+result);
      }
    } catch (MalformedURLException e) {
      // Error codes are 102 for a bad URL, 101 when creating the call fails, and 103 for a fault
      // raised by the remote call.
      result = TelvaVoResultUtils.getXMLErrorMessage("102", ERROR_MalformedURLException);
      e.printStackTrace();
      logs.append(e.getMessage()).append("\r\n"); 
    }  catch (ServiceException e) {
      result = TelvaVoResultUtils.getXMLErrorMessage("101", ERROR_SERVICEEXCEPTION);
      //服务器端异常，稍后再试或者联系华泰人寿IT人员
      e.printStackTrace();
      logs.append(e.getMessage()).append("\r\n");
    } catch (AxisFault e) {
      result = TelvaVoResultUtils.getXMLErrorMessage("103",ERROR_RemoteException);
      e.printStackTrace();
      logs.append(e.getMessage()).append("\r\n");
      // On a remote fault the log is written here and again at the end of the method with the same
      // buffer.
      LogTools.write2LogFile(logFile, logs);
      System.out.println("logFile:"+logFile);
    }finally{
      // Appended without a line break, so the next log entry continues on the same line.
      logs.append("logFile："+logFile);
    }
    //如果含有返回结果，且指定了文本文件名称，将结果写入文件中
    if(StringUtils.validateString(result) && respXmlFileName != null && respXmlFileName.trim().length() > 0){
      try {
        logs.append("返回结果保存到："+respXmlFileName).append("\r\n");
        FileUtils.writeContent(result,respXmlFileName);
        logs.append("返回结果保存到："+respXmlFileName+",保存完毕\r\n");
      } catch (Exception e) {
            e.printStackTrace();
            logs.append("===============================================\n\r");
            logs.append("发生异常，异常信息：\n\r").append(e.getMessage()).append("\r\n");
            logs.append("===============================================\n\r");
            // A save failure writes the log immediately, and the method still goes on to return
            // the result.
            LogTools.write2LogFile(logFile, logs);
          }  
    }else{
      logs.append("未指定respXmlFileName值，直接返回从保险公司得到的报文内容\r\n");
    }
    System.out.println("logFile:"+logFile);
    logs.append("===============================================\n\r");
    logs.append("报文内容是：\n\r").append(result);
    logs.append("===============================================\n\r");
    LogTools.write2LogFile(logFile, logs);
    return result;
  }
  /**
   * 保存报文到文件中
   * @param pdfContent
   */
  public void savePDF2File(String pdfContent,String pdfFileName){
    FileUtils.saveContent2Pdf(pdfContent, pdfFileName);
  }
}
