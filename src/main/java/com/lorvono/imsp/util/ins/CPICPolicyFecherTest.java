/*
 * Command-line driver that loads a request XML file, stamps it with a fresh id and timestamp, and
 * sends it through CPICPolicyFecher.applyPolicy. It writes the response to a file and, if the
 * response carries an ePolicyPdf element, saves that content as a PDF. Paths default to files
 * under res\xml\cpic\ywx in the working directory unless exactly five arguments override them.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.tools.log.LogTools;
import com.lorvono.common.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CPICPolicyFecherTest {
  public static String CPIC_URL = "http://203.0.113.63:9080/pcitx/itxsvc/param";
  public static void main(String[] args) {
    //项目的根路径
    String projectPath = System.getProperty("user.dir");
    //传递的参数值:
    String url = null;
    
    CPICPolicyFecher requestDemo = new CPICPolicyFecher();
    
    /*定义项目的业务类型*/
    String inusType = "ywx";
    String billType = "driver";
    String operateType = "downloader";
    
    String path = null,resultFile = null;
    
    //投保请求xml的路径,包含pdf下载
    path = new StringBuilder(String.valueOf(projectPath)).append("\\res\\xml\\cpic\\").append(inusType)
        .append("\\").append(billType).append("_accident_").append(operateType).append("_req.xml").toString();    
    //投保请求地址 
    url = CPIC_URL;
    //返回的结果
    resultFile = new StringBuilder(String.valueOf(projectPath)).append("\\res\\xml\\cpic\\").append(inusType).
        append("\\").append(billType).append("_accident_").append(operateType).append("_rep.xml").toString();
    
    //返回的电子保单
    String pdfFile = new StringBuilder(String.valueOf(projectPath)).append("\\res\\xml\\cpic\\").append(inusType).
        append("\\").append(billType).append("_epolicy_pl.pdf").toString();
    
    //partner code
    String partnerCode = null;
    
    //投保外外部处理
    if(args != null && args.length == 5){ //输入5个值，按顺序为: 请求地址 请求报文 结果保存文件地址 pdf文件地址 partnerCode
      // 请求地址
      url = args[0];
      // 请求报文文件路径
      path = args[1];
      // 结果保存文件路径
      resultFile = args[2];
      // pdf文件地址
      pdfFile = args[3];
      // partnerCode
      partnerCode = args[4];
    }else if(args != null && args.length > 0){//提示帮助信息
      // Any argument count other than zero or five prints usage and stops. With zero arguments the
      // defaults stay and partnerCode stays null, so applyPolicy falls back to its own partner
      // code.
      System.out.println("help:java -cp ./*.jar; com.lorvono.imsp.util.ins.CPICPolicyFecherTest URL xmlFile resultFile pdfFile partnerCode");
      return;
    }
    
    try {
      //加载xml字符串
      String xmlContent = FileUtils.loadXMLContentAsString(path);
      
      //生成guid和时间
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // Removing the dashes turns the 36-character UUID into 32 hex characters; the same value
      // fills both messageId and applySequenceNo.
      String guid = UUID.randomUUID().toString().replace("-","");
      //替换xml相关的值
      xmlContent = xmlContent.replace("<messageId>UUID</messageId>", new StringBuilder("<messageId>").append(guid).append("</messageId>").toString());
      xmlContent = xmlContent.replace("<applySequenceNo>UUID</applySequenceNo>",new StringBuilder("<applySequenceNo>").append(guid).append("</applySequenceNo>").toString());
      xmlContent = xmlContent.replace("<transactionEffectiveDate>DateTime</transactionEffectiveDate>", new StringBuilder("<transactionEffectiveDate>").append(dateFormat.format(new Date())).append("</transactionEffectiveDate>").toString());
      System.out.println(xmlContent);
      //调用接口
      String respContent = requestDemo.applyPolicy(url,xmlContent,partnerCode);
      //得到结果
      System.out.println(respContent);
      //保存结果
      LogTools.error2LogFile(respContent, resultFile); 
      /*保存文件结果*/
      //pdf内容
      int pdfStartIndex = respContent.indexOf("<ePolicyPdf>");
      if(pdfStartIndex != -1){
        int pdfEndIndex = respContent.indexOf("</ePolicyPdf>");
        // Content starts 12 characters after the opening tag, the length of <ePolicyPdf>, so a tag
        // at index 100 gives content from 112 up to the closing tag.
        String pdfContent = respContent.substring(pdfStartIndex + "<ePolicyPdf>".length(), pdfEndIndex);
        System.out.println("pdfContent:"+pdfContent);
        //保险单号
        String policyNo = respContent.substring(respContent.indexOf("<policyNo>") + "<policyNo>".length(), respContent.indexOf("</policyNo>"));
        
        //保存电子保单文件
        int resp = requestDemo.saveContent2Pdf(pdfContent,pdfFile);
          
        System.out.println("resp:" + resp);
        System.out.println("电子保单下载完成，见："+pdfFile);
      }
    } catch (Exception e) {
      // Any failure, including a null response reaching indexOf or a missing request file, is only
      // printed, and main then returns normally.
      e.printStackTrace();
    }  
  }
}
