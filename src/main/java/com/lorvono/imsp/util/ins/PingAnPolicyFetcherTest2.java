/*
 * Command-line driver that loads an XML request template, stamps a fresh identifier and timestamp
 * into it, and sends it through PingAnPolicyFetcher.sendMessage, printing the request and the
 * reply. readXMLFile does the stamping, so each run sends new serial numbers. Defaults point under
 * the working directory; exactly five arguments replace the endpoint, port, request file, response
 * file and key file.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class PingAnPolicyFetcherTest2 {
    public PingAnPolicyFetcherTest2() {
    }

    public static void main(String[] args) {
        try {
            String pingan_url = "https://203.0.113.10:8107";
            String pingan_url_pro = "https://203.0.113.11:8107";
            String pingan_port = "8107";
            String keyFile =
                System.getProperty("user.dir") + File.separator + "res" + File.separator + "xml" +
                File.separator + "pingan" + File.separator + "diubuliao" + File.separator + "pdf" +
                File.separator + "config" + File.separator + "EXV_BIS_IFRONT_PCIS_ZTXH_001_PRD.pfx";
            String applyEPolicyPinganURL = pingan_url;
            String bizname = "diubuliao_single";
            // fileType picks the template: "5" selects the cancel request, anything else the
            // numbered new-business one, e.g. "2" gives diubuliao_single_newbiz_req2.xml and the
            // reply file diubuliao_single_newbiz_resp2.xml.
            String fileType = "2";
            // Joined with literal backslashes, unlike keyFile, which uses File.separator.
            String projectPath =
                System.getProperty("user.dir") + "\\res\\xml\\pingan\\" + bizname + "\\";
            String respFile =
            projectPath + bizname + "_newbiz_resp" + fileType + ".xml";
            String xmlFileName = null;
            if (fileType.equals("5")) {
                xmlFileName = projectPath + bizname + "_cancel_req.xml";
            } else {
                xmlFileName = projectPath + bizname + "_newbiz_req" + fileType + ".xml";
            }
            // Exactly five arguments override all five values; any other non-zero count prints
            // usage and returns; no arguments keep the defaults.
            if (args != null && args.length > 0) {
                if (args.length != 5) {
                    System.out.println("com.lorvono.imsp.util.ins.PingAnPolicyFetcherTest2 applyEPolicyPinganURL pingan_port xmlFileName respFile keyFile");
                    return;
                }
                applyEPolicyPinganURL = args[0];
                pingan_port = args[1];
                xmlFileName = args[2];
                respFile = args[3];
                keyFile = args[4];
                for (int i = 0; i < args.length; i++) {
                    System.out.println("\n\t" + args[i]);
                }
            }
            String xmlContent = readXMLFile(xmlFileName);
            System.out.println(xmlContent);
            PingAnPolicyFetcher so = new PingAnPolicyFetcher();
            // The reply is both returned and written to respFile by the five-argument overload.
            String respText =
                so.sendMessage(applyEPolicyPinganURL, pingan_port, xmlContent, respFile,
                                   keyFile);
            System.out.println("\u5df2\u7ecf\u8fd4\u56de\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
            System.out.println(respText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取XML模板，替换其中的UUID和DateTime占位符.
     */
    public static String readXMLFile(String xmlFileName) {
        String xmlContent = FileUtils.loadXMLContentAsString(xmlFileName);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A random UUID with its hyphens removed is 32 hex characters, and the same value fills
        // all three serial tags, so they match within one request.
        String guid = UUID.randomUUID().toString().replace("-", "");
        // Only the exact literal text is replaced, so a placeholder written with spaces or
        // attributes stays as "UUID"; every exact occurrence is replaced.
        xmlContent =
                xmlContent.replace("<BK_SERIAL>UUID</BK_SERIAL>", "<BK_SERIAL>" + guid + "</BK_SERIAL>");
        xmlContent =
                xmlContent.replace("<partnerSystemSeriesNo>UUID</partnerSystemSeriesNo>",
                                   "<partnerSystemSeriesNo>" + guid + "</partnerSystemSeriesNo>");
        xmlContent =
                xmlContent.replace("<applySequenceNo>UUID</applySequenceNo>", "<applySequenceNo>" + guid +
                                   "</applySequenceNo>");
        // The effective date is the moment of reading, in yyyy-MM-dd HH:mm:ss form.
        xmlContent =
                xmlContent.replace("<transactionEffectiveDate>DateTime</transactionEffectiveDate>",
                                   "<transactionEffectiveDate>" +
                                   simpleDateFormat.format(new Date()) +
                    "</transactionEffectiveDate>");
        return xmlContent;
    }
}
