/*
 * Downloads a signed electronic policy document over HTTP and saves it to disk.
 * applyElectricPolicyBill puts the policy fields into a form map and signs their concatenation
 * plus the current time through signData. It then hands the map to the static sendMessage, which
 * posts it GBK-encoded, picks a PDF or error-file name from the response Content-type and writes
 * the body. One StringBuffer travels down this chain collecting a trace, which is passed to
 * LogTools.write2LogFile with the log path. The two instance sendMessage overloads only delegate
 * XML exchanges to PingAnMessageUtils.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.tools.log.LogTools;
import com.lorvono.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PingAnPolicyFetcher {

    /** 平安交易请求URL */
    public static final String PINGANURL      = "http://epcis-ptp-dmzstg1.pingan.com.cn:9080/epcis.ptp.partner.getAhsEPolicyPDFWithCert.do";

    /** 平安解析需要提交的参数编码集 ，使用gbk. */
    public final static String ENCODING       = "gbk";
    /** 平安密钥私钥文件密码 */
    public final static String KEYSTORE_PASSWORD = "<KEYSTORE_PASSWORD>";

    /** 平安密钥私钥文件alias. */
    public final static String KEYSTORE_ALIAS = "1";

    /** 平安分配的umCode. */
    public final static String UMCODE = "<UM_CODE>";

    /** 密钥私钥文件名 */
    public final static String KEYSTORE_FILE_NAME = "EXV_BIS_IFRONT_PCIS_ZTXH_001_PRD.pfx";

    /** 请求参数名. */
    public static final String TAG_NAME_UM_CODE     = "umCode"          ;
    /**
     * Form field names; applyElectricPolicyBill uses them as keys of the map that sendMessage
     * turns into name/value pairs.
     */
    public static final String TAG_NAME_POLICY_NO    = "policyNo"        ;
    public static final String TAG_NAME_VALIDATE_CODE    = "validateCode"    ;
    public static final String TAG_NAME_CURRENT_TIME    = "curTime"            ;
    public static final String TAG_NAME_IS_SEPERATED   = "isSeperated"  ;
    public static final String TAG_NAME_CIPHER_TEXT    = "cipherText"      ;
    public static final String TAG_NAME_TRANS_ID    = "TransID"         ;
    public static final String TAG_NAME_REQUEST_ID    = "requestId"        ;
    public static final String TAG_NAME_ELECTRONICPOLICY   = "electronicPolicy"   ;


    /** 返回HTML错误文件的类型. */
    public static final String FILE_TYPE_HTML       = "HTML"            ;
    /** 返回PDF保单的类型. */
    public static final String FILE_TYPE_PDF        = "PDF"             ;

    /**
     * 使用HTTP协添加的POST方法提交平安接口，获取交易保单.
     * @param url  String 为null时使用PINGANURL
     * @param transId 交易序列号
     * @param attMaps 交易参数
     * @param keyFile
     * @param pdfFile
     * @param logFile 日志文件
     * @param sb 日志内容
     * @return String 保存的文件路径或错误信息
     * @throws Exception
     *
     * <pre>
     * 1.组装post参数，调用平安网络接口获取保单流；
     * 2.储存保单或错误文件到指定路径。
     * </pre>
     */
    @SuppressWarnings("deprecation")
    public static String sendMessage(String url, String transId,
            Map<String, String> attMaps, String keyFile, String pdfFile, String logFile, StringBuffer sb) throws Exception {
        // Stays null when the response carries no entity, so the method then returns null rather
        // than a path or an error string.
        String filePath = null;
        if (url == null) {
            url = PINGANURL;        //平安保单下载路径
        }
        /** 保单文件路径. */
        String fileName = "";
        // Only IOException is handled here; any other exception propagates to the caller, which
        // applyElectricPolicyBill turns into an error string.
        try {

            List<BasicNameValuePair> basicNameValuePairList =
                    new ArrayList<BasicNameValuePair>();
            // A null or empty map still sends a POST, just with an empty form body; field order
            // follows the map's iteration order.
            if (attMaps != null && attMaps.size() > 0) {
                System.out.println("applyElectricPolicyBill");
                System.out.println("download epolicy with param:");
                for (String key : attMaps.keySet()) {
                    System.out.println("key:" + key + "\tvalue:" + attMaps.get(key));
                    basicNameValuePairList.add(new BasicNameValuePair(key, attMaps.get(key)));
                }
            }
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            sb.append(">>>>>>>>>>>>>\u5e73\u5b89\u7f51\u5740:" + url).append("\r\n");


            // Names and values are percent-encoded from their GBK bytes, so non-ASCII values reach
            // the server as GBK escapes.
            StringEntity entity =
                    new UrlEncodedFormEntity(basicNameValuePairList, ENCODING);
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entityResp = response.getEntity();
            //判断返回类型是 HTML 错误文件，还是pdf保单
            //HTML;application/pdf
            Header[] headers = response.getHeaders("Content-type");
            boolean isPDF = false;
            // HTML is the default; only a Content-type value containing "PDF" in any case switches
            // it, e.g. "application/pdf" uppercases to "APPLICATION/PDF" and matches, while a
            // missing header leaves HTML.
            String pdfOrHtml = FILE_TYPE_HTML;
            for (Header header : headers) {
                if (StringUtils.validateString(header.getValue()) &&
                        header.getValue().toUpperCase().lastIndexOf("PDF") >= 0) {
                    pdfOrHtml = FILE_TYPE_PDF;
                    break;
                }
            }
            if (entityResp != null) {
                // The whole body is read into memory before anything is written.
                byte[] pdfContent = EntityUtils.toByteArray(entityResp);
                if (pdfContent != null && pdfContent.length > 0) {
                    sb.append("\u5f97\u5230\u7684pdf\u52a0\u5bc6\u5185\u5bb9\u662f\uff1a" +
                            pdfContent.toString()).append("\r\n");
                }
                OutputStream outputStream = null;
                isPDF = false;
                // With transId "T1" the name becomes "T1_pl.pdf" for a PDF or "T1_er.html" for an
                // error page; the PDF name is only logged, since the PDF is saved to pdfFile as
                // given.
                if (FILE_TYPE_PDF.equalsIgnoreCase(pdfOrHtml)) {
                    fileName = transId + "_pl." + pdfOrHtml.toLowerCase();
                    isPDF = true;
                } else {
                    fileName = transId + "_er." + pdfOrHtml.toLowerCase();
                }
                sb.append(">>>fileName:" + fileName).append("\r\n");
                sb.append(">>>pdfFile:" +
                        pdfFile).append("\r\n");
                sb.append("\u8fd4\u56de\u6587\u4ef6\u7c7b\u578b:" +
                        pdfOrHtml.toLowerCase()).append("\r\n");

                // An error page is written beside the requested PDF path, e.g. pdfFile
                // "/out/a.pdf" with transId "T1" gives "/out/T1_er.html".
                if (isPDF) {
                    filePath = pdfFile;
                } else {
                    // getAbsoluteFile makes getParentFile non-null even when pdfFile is a bare
                    // name, which then resolves against the working directory.
                    File dest = new File(pdfFile).getAbsoluteFile();
                    // mkdirs creates every missing directory level, the grandparents included.
                    if (!dest.getParentFile().exists()) {
                        dest.getParentFile().mkdirs();
                    }
                    filePath = dest.getParentFile().getAbsolutePath() + File.separator + fileName;
                }
                sb.append("\u751f\u6210\u4fdd\u5355\u6216\u9519\u8bef\u6587\u4ef6\u662f:" + filePath).append("\r\n");
                // Repeats the parent-directory check so the PDF branch, which skipped the block
                // above, also gets its folders created.
                File f = new File(filePath).getAbsoluteFile();
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                // If write throws, the finally still closes the stream; the IOException handler
                // below reports the failure.
                outputStream =
                        new FileOutputStream(new File(filePath));
                try {
                    outputStream.write(pdfContent);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Network and file-write failures both end here and return the message behind a fixed
            // prefix instead of a path, so callers can tell success from failure only by the
            // returned text.
            sb.append(e.getMessage()).append("\r\n");
            LogTools.write2LogFile(logFile, sb);
            e.printStackTrace();
            return "\u53d1\u751f\u9519\u8bef\uff0c\u9519\u8bef\u539f\u56e0:" + e.getMessage();
        }
        // Success path: the chosen file name closes the trace before it is logged and the path
        // returned.
        sb.append((fileName )).append("\r\n");
        LogTools.write2LogFile(logFile, sb);
        return filePath;
    }

    /**
     * 利用密钥文件对参数值进行签名.
     * @param param String 需签名的值
     * @param keyFile 密钥文件路径，含PFX时按PKCS12读取，否则按JKS读取
     * @param pwd 密钥文件密码
     * @param alias 私钥alias
     * @return String BASE64编码的签名结果
     * @throws Exception
     *
     * <pre>
     * 1.从密钥文件读取私钥；
     * 2.用SHA1WithRSA对原始值签名；
     * 3.利用java.util.Base64的MIME编码器对签名值进行编码；
     * 4.返回编码后结果。
     * </pre>
     */
    public static String signData(String param, String keyFile,
            String pwd, String alias) throws Exception {
        // The store type is chosen by name: a path containing "PFX" in any case, e.g.
        // "cfg/key.pfx", is read as PKCS12 and everything else as JKS.
        String ktype = "JKS";
        if (keyFile.toUpperCase().lastIndexOf("PFX") >= 0) {
            ktype = "PKCS12";
        }
        try {
            //从 keypath获取key信息
            KeyStore keyStore =
                KeyStore.getInstance(ktype);

            FileInputStream fin =
                new FileInputStream(keyFile);
            //利用密钥密码从KeyStore文件读取密钥内容。
            try {
                // The same password opens both the store and the private key entry.
                keyStore.load(fin, pwd.toCharArray());
            } finally {
                fin.close();
            }
            PrivateKey secKey =
                (PrivateKey)keyStore.getKey(alias, pwd.toCharArray());
            Signature sig =
                Signature.getInstance("SHA1WithRSA");
            sig.initSign(secKey);
            // getBytes uses the JVM default charset, so the receiver must build the same bytes for
            // the signature to verify.
            sig.update(param.getBytes());
            //签名
            String result =
                Base64.getMimeEncoder().encodeToString(sig.sign());
            return result;
        } catch (Exception e) {
            // Any failure, including a wrong password or alias, is rethrown as a plain Exception
            // that keeps the message and cause.
            throw new Exception(e.getMessage(), e);
        }
    }

    /**
     * Returns the saved file path, an error string beginning with a fixed prefix, or null when the
     * response had no body; it never throws its checked exceptions.
     */
    public String applyElectricPolicyBill(String getPolicyURL,
                                          String policyNo,
                                          String policyValidateNo,
                                          String orderNum,
                                          String isSeperated,
                                          String electronicPolicy,
                                          String keyFile,
                                          String pdfFile,
                                          String logFile,
                                          String isDevS) {
        StringBuffer sb = new StringBuffer();
        // Verbose output is on when isDevS is null, "y" or "Y"; any other value, e.g. "n", prints
        // and logs only a marker line.
        boolean isDev = isDevS==null||"y".equals(isDevS.toLowerCase());
        if(isDev){
            System.out.println("----info-----------------------------------");
            System.out.println("URL:"+getPolicyURL);
            System.out.println("policyNo:"+policyNo);
            System.out.println("policyValidateNo:"+policyValidateNo);
            System.out.println("orderNum:"+orderNum);
            System.out.println("isSeperated:"+isSeperated);
            System.out.println("electronicPolicy:"+electronicPolicy);
            System.out.println("keyFile:"+keyFile);
            System.out.println("pdfFile:"+pdfFile);
            System.out.println("logFile:"+logFile);
            System.out.println("isDevS:"+isDevS);
            System.out.println("-----------------------------------------------");

            sb.append("----info-----------------------------------").append("\r\n");
            sb.append("URL:"+getPolicyURL).append("\r\n");
            sb.append("policyNo:"+policyNo).append("\r\n");
            sb.append("policyValidateNo:"+policyValidateNo).append("\r\n");
            sb.append("orderNum:"+orderNum).append("\r\n");
            sb.append("isSeperated:"+isSeperated).append("\r\n");
            sb.append("electronicPolicy:"+electronicPolicy).append("\r\n");
            sb.append("keyFile:"+keyFile).append("\r\n");
            sb.append("pdfFile:"+pdfFile).append("\r\n");
            sb.append("logFile:"+logFile).append("\r\n");
            sb.append("isDevS:"+isDevS).append("\r\n");
            sb.append("-----------------------------------------------").append("\r\n");
        }
        else{
            System.out.println("------no info------------------------------------------");
            sb.append("------no info------------------------------------------").append("\r\n");
        }
        // Concatenating with "" turns a null orderNum into "null", which then becomes part of the
        // saved file name, e.g. "null_er.html".
        String transSerialNo = orderNum + "";
        Map<String, String> valueMap = new HashMap<String, String>();
        try {
            valueMap.put(TAG_NAME_UM_CODE, UMCODE);
            valueMap.put(TAG_NAME_POLICY_NO, policyNo);
            valueMap.put(TAG_NAME_VALIDATE_CODE, policyValidateNo);
            valueMap.put(TAG_NAME_IS_SEPERATED, isSeperated);
            // electronicPolicy is sent only when it is exactly "elecpy2"; any other value is
            // dropped from the request.
            if (electronicPolicy != null &&
                electronicPolicy.length() > 0 &&
                "elecpy2".equals(electronicPolicy)) {
                valueMap.put(TAG_NAME_ELECTRONICPOLICY, electronicPolicy);
            }
            //获取当前时间
            SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // curTime is formatted once and the same string is both signed and sent, so the server
            // can rebuild the signed text from the form fields.
            String curTime = sdf.format(new Date());
            sb.append(">>>>>>>>>>>>>keyFile:" +
                    keyFile).append("\r\n");
            // The signed text is the plain concatenation with no separators, e.g. UMCODE + "P1" +
            // "V1" + "team" + curTime; a null field contributes "null".
            String cipherText =
                signData(UMCODE + policyNo + policyValidateNo +
                         isSeperated + curTime, keyFile, KEYSTORE_PASSWORD, KEYSTORE_ALIAS);
            valueMap.put(TAG_NAME_CURRENT_TIME, curTime);
            valueMap.put(TAG_NAME_CIPHER_TEXT, cipherText);
            sb.append(">>>>>>>>>>>>>cipherText:" +
                    cipherText).append("\r\n");
            return sendMessage(getPolicyURL, transSerialNo, valueMap, keyFile,
                     pdfFile,logFile, sb);
        } catch (Exception e) {
            // Catches signing failures and anything sendMessage lets through, so the caller always
            // gets a string or null.
            sb.append(e.getMessage()).append("\r\n");
            return "\u53d1\u751f\u9519\u8bef\uff0c\u9519\u8bef\u539f\u56e0:" + e.getMessage();
        } finally {
            // The trace is written on every exit, including when signing fails before any request
            // is sent.
            LogTools.write2LogFile(logFile, sb);
        }
    }
    
    /**
     * 其他平台向平安发送消息
     * 
     * @param serverURL 服务端提供的URL地址
     * @param serverPort 服务端提供的端口
     * @param xmlContent 发送给平安的XML报文
     * @param respXmlFileName 发送到平安后，收到的响应信息写入到这个文件中
     * @return  收到平安发送回来的XML报文
     * @throws Exception
     */
    public String sendMessage(String serverURL, String serverPort,
            String xmlContent, String respXmlFileName, String keyFile) throws Exception {
    	// Delegates unchanged; this overload also passes the file that the reply is written to.
    	return PingAnMessageUtils.sendMessage(serverURL, serverPort,
                xmlContent, respXmlFileName, keyFile);
    }
    
    /**
     * 其他平台向平安发送消息
     * 
     * @param serverURL 服务端提供的URL地址
     * @param serverPort 服务端提供的端口
     * @param xmlContent 发送给平安的XML报文
     * @return  收到平安发送回来的XML报文
     * @throws Exception
     */
    public String sendMessage(String serverURL, String serverPort,
            String xmlContent, String keyFile) throws Exception {
    	// Same exchange as the overload above but without a response file.
    	return PingAnMessageUtils.sendMessage(serverURL, serverPort,
                xmlContent, keyFile);
    }

}
