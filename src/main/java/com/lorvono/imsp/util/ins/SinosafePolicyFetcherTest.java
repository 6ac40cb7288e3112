/*
 * Reads a query request XML file from under the working directory, sends it through
 * SinosafePolicyFecher.queryPolicyByMessage without a log file and prints the reply, which is null
 * when the request fails.
 */
package com.lorvono.imsp.util.ins;

import com.lorvono.common.util.FileUtils;

/**
 * 华安保单查询测试类
 */
public class SinosafePolicyFetcherTest {

    public SinosafePolicyFetcherTest() {
        super();
    }

    /**
     * 华安保单查询测试类
     * @param args 命令行参数
     */
    public static void main(String[] args) {
        SinosafePolicyFecher spf = new SinosafePolicyFecher();
        String xmlContent =
            FileUtils.readFile(System.getProperty("user.dir") +
                                      "/res/xml/sinosafe/query/0916-\u5408\u6cf0\u6765\u4fdd\u5355\u67e5\u8be2\u8bf7\u6c42\uff08\u6295\u4fdd\u4eba\u8bc1\u4ef6\u7c7b\u578b\u548c\u8bc1\u4ef6\u53f7\uff09.xml");
        // Passing null matches what applyPolicy makes of a blank log path.
        String resp = spf.queryPolicyByMessage(xmlContent, null);
        System.out.println(resp);
    }
}
