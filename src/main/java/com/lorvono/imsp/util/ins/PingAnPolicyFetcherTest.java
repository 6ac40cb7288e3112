/*
 * Command-line driver for PingAnPolicyFetcher.applyElectricPolicyBill: it starts from built-in
 * defaults, overrides them from nine or ten arguments, runs one download and prints the returned
 * path or error text before exiting.
 */
package com.lorvono.imsp.util.ins;

import java.io.File;

public class PingAnPolicyFetcherTest {

    public static final String pingan_url = "http://epcis-ptp-dmzstg1.pingan.com.cn:9080/epcis.ptp.partner.getAhsEPolicyPDFWithCert.do";
    public static final String pingan_url2 =
        "http://epcis-ptp-dmzstg2.pingan.com.cn:9080/epcis.ptp.partner.getAhsEPolicyPDFWithCert.do";
    public static final String pingan_url_pro =
        "https://epcis-ptp.pingan.com.cn/epcis.ptp.partner.getAhsEPolicyPDFWithCert.do";

    public static void main(String[] args) {
        String projectPath = System.getProperty("user.dir");
        String downEPolicyPinganURL = pingan_url2;
        String policyNo = "<POLICY_NO>";
        String policyValidateNo = "<VALIDATE_CODE>";
        String isDev = "Y";
        String orderNum = policyNo + "_1";
        String product = "diubuliao";
        String isSeperated = "team";
        String electronicPolicy = null;
        // Folder under the working directory named after the product, e.g.
        // res/xml/pingan/diubuliao/pdf.
        String path =
            projectPath + File.separator + "res" + File.separator + "xml" + File.separator + "pingan" +
            File.separator + product + File.separator + "pdf";
        String keyFile = null;
        String pdfFile = null;
        String logFile = null;

        File p = new File(path);
        // mkdir creates only the last level; if res/xml/pingan/diubuliao is missing, it returns
        // false and creates nothing.
        if (!p.exists()) {
            p.mkdir();
        }
        // 参数顺序（9个）：
        // 0:downEPolicyPinganURL  平安获取电子保单地址
        // 1:policyNo              保单号
        // 2:policyValidateNo      保单校验码
        // 3:orderNum              订单号
        // 4:isSeperated
        // 5:keyFile               平安需要的密钥文件存储地址
        // 6:pdfFile               平安返回的文件存储地址
        // 7:logFile               记录交易日志日志地址
        // 8:isDev                 是否输出开发信息（y或null：是）
        // 10个参数时在isSeperated之后多一个electronicPolicy
        if (args != null && args.length == 9) {
            downEPolicyPinganURL = args[0];
            policyNo = args[1];
            policyValidateNo = args[2];
            orderNum = args[3];
            isSeperated = args[4];
            keyFile = args[5];
            pdfFile = args[6];
            logFile = args[7];
            isDev = args[8];
        } else if (args != null && args.length == 10) {
            downEPolicyPinganURL = args[0];
            policyNo = args[1];
            policyValidateNo = args[2];
            orderNum = args[3];
            isSeperated = args[4];
            electronicPolicy = args[5];
            keyFile = args[6];
            pdfFile = args[7];
            logFile = args[8];
            isDev = args[9];
        } else if (args != null && args.length > 0) {
            System.out.println("help:java -cp ./*.jar; com.lorvono.imsp.util.ins.PingAnPolicyFetcherTest downEPolicyPinganURL policyNo policyValidateNo orderNum isSeperated keyFile pdfFile logFile isDev ");
            System.out.println("help:java -cp ./*.jar; com.lorvono.imsp.util.ins.PingAnPolicyFetcherTest downEPolicyPinganURL policyNo policyValidateNo orderNum isSeperated electronicPolicy keyFile pdfFile logFile isDev ");
            return;
        }
        PingAnPolicyFetcher so = new PingAnPolicyFetcher();
        String result = null;
        try {
            result =
                    so.applyElectricPolicyBill(downEPolicyPinganURL, policyNo, policyValidateNo, orderNum, isSeperated,
                                           electronicPolicy,keyFile, pdfFile, logFile,isDev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("result is :" + result);
        // Ends the JVM with status 0 whatever the result, and also stops any threads left by the
        // HTTP client.
        System.exit(0);

    }
}
