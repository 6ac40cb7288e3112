/*
 * Builds one fixed insurance-application request as an XML string, sends it through an Apache Axis
 * dynamic SOAP call and prints whatever string the service returns. The XML has a BaseInfo block
 * that identifies the transaction and an InputData block that holds the contract, insured person,
 * risk and beneficiary details. Control runs straight through main: the string is assembled, an
 * endpoint URL is resolved through Axis Options, a Call is created from a Service and pointed at
 * that URL, and the operation is invoked with the XML as its only argument. Any failure along the
 * way lands in one catch block that prints the trace and the message.
 */
package com.telvavo.test;

import java.net.URL;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.utils.Options;

/**
 * Holds only main and keeps no fields, so each run builds and sends exactly one request.
 */
public class TestZhangBei {
	/**
	 * 主方法
	 */
	public static void main(String[] args) {

		// The single try covers building the URL, creating the call and invoking it. A malformed
		// URL, a SOAP fault or a reply that is not a string all end in the same catch below
		// instead of escaping main.
		try {

			// The GBK declaration is just part of the string's content: the text goes out as a
			// SOAP parameter, and Axis sets the envelope's own encoding. Several values are
			// repeated and must be changed together: TradeSeq in BaseInfo and in InputData,
			// TradeDate with TranDate and PolApplyDate, TradeTime with TranTime, AllPrem 540.0000
			// with Prem, and AllAmnt 2600.00 with Amnt. Key is a literal value, so editing
			// TradeSeq or TradeDate leaves it unchanged unless it is recomputed by hand. Empty
			// elements appear both as self-closing tags and as open-close pairs, and both carry
			// empty content.
			String str = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n"
					+ "\t\t<TransData>\n"
					+ "\t\t  <BaseInfo>\n"
					+ "\t\t    <!-- 交易类型 非空 -->\n"
					+ "\t\t    <TradeType>WEBSITE</TradeType>\n"
					+ "\t\t    <!-- 交易代码 001-投保 非空 -->\n"
					+ "\t\t    <TradeCode>001</TradeCode>\n"
					+ "\t\t    <!-- 子交易代码 默认为：1 非空 -->\n"
					+ "\t\t    <SubTradeCode>1</SubTradeCode>\n"
					+ "\t\t    <!-- 交易流水号 -->\n"
					+ "\t\t    <TradeSeq>ebcc9a17ea0d49ed81620cc43a045658</TradeSeq>\n"
					+ "\t\t    <!-- 交易日期 格式：yyyymmdd 非空 -->\n"
					+ "\t\t    <TradeDate>20141016</TradeDate>\n"
					+ "\t\t    <!-- 交易时间 格式：00:00:00 非空 -->\n"
					+ "\t\t    <TradeTime>17:36:06</TradeTime>\n"
					+ "\t\t    <!-- 操作人 WEB003-示例渠道 非空 -->\n"
					+ "\t\t    <Operator>WEB003</Operator>\n"
					+ "\t\t    <!-- 密文 加密内容：TradeSeq+“SALT_PLACEHOLDER”+TradeDate 非空 -->\n"
					+ "\t\t    <Key>c3677dd2f74bf64a2d352164869c5084</Key>\n"
					+ "\t\t  </BaseInfo>\n"
					+ "\t\t  <InputData>\n"
					+ "\t\t    <!-- 信息流水号 同交易流水号 非空 -->\n"
					+ "\t\t    <TradeSeq>ebcc9a17ea0d49ed81620cc43a045658</TradeSeq>\n"
					+ "\t\t    <!-- 订单号码 非空 -->\n"
					+ "\t\t    <OrderNo>12141345205251</OrderNo>\n"
					+ "\t\t    <!-- 信息日期 同交易日期 非空 -->\n"
					+ "\t\t    <TranDate>20141016</TranDate>\n"
					+ "\t\t    <!-- 信息时间 同交易时间 非空 -->\n"
					+ "\t\t    <TranTime>17:36:06</TranTime>\n"
					+ "\t\t    <ContInfo>\n"
					+ "\t\t      <!-- 合同号码 空 -->\n"
					+ "\t\t      <ContNo />\n"
					+ "\t\t      <!-- 印刷号码 空 -->\n"
					+ "\t\t      <PrtNo />\n"
					+ "\t\t      <!-- 投保日期 格式：yyyymmdd 非空 -->\n"
					+ "\t\t      <PolApplyDate>20141016</PolApplyDate>\n"
					+ "\t\t      <!-- 渠道来源 1-个险 2-团险 3-银保 4-DM 非空 -->\n"
					+ "\t\t      <PolicySource>1</PolicySource>\n"
					+ "\t\t      <!-- 总保费 非空 -->\n"
					+ "\t\t      <AllPrem>540.0000</AllPrem>\n"
					+ "\t\t      <!-- 总保额 非空 -->\n"
					+ "\t\t      <AllAmnt>2600.00</AllAmnt>\n"
					+ "\t\t      <!-- 机构代码 非空 -->\n"
					+ "\t\t      <ManageCom>101</ManageCom>\n"
					+ "\t\t      <!-- 代理机构代码 非空 -->\n"
					+ "\t\t      <AgentCom>50010101010124</AgentCom>\n"
					+ "\t\t      <!-- 生效日期 格式：yyyymmdd 非空 -->\n"
					+ "\t\t      <CValiDate>20141017</CValiDate>\n"
					+ "\t\t      <!-- 结束日期 格式：yyyymmdd 非空 -->\n"
					+ "\t\t      <ECValiDate>20141017</ECValiDate>\n"
					+ "\t\t      <!-- 缴费方式 1-现金 2-支票 3-客户银行转账 40-第三方支付 41-实时转账 非空 -->\n"
					+ "\t\t      <PayMode>1</PayMode>\n"
					+ "\t\t      <!-- 续期缴费方式 同缴费方式 -->\n"
					+ "\t\t      <ExPayMode></ExPayMode>\n"
					+ "\t\t      <!-- 保单递送方式 6-电子商务电子保单 非空 -->\n"
					+ "\t\t      <SendType>6</SendType>\n"
					+ "\t\t      <!-- 销售方式 2-兼业代理 18-专业代理 21-电子商务-团险 非空 -->\n"
					+ "\t\t      <SellWay>2</SellWay>\n"
					+ "\t\t      <!-- 出单渠道 4-网上出单 5-专业代理平台 非空 -->\n"
					+ "\t\t      <SaleChnl>4</SaleChnl>\n"
					+ "\t\t      <!-- 投保人姓名 非空 -->\n"
					+ "\t\t      <AppntName>张三</AppntName>\n"
					+ "\t\t      <!-- 投保人英文姓名 非空 -->\n"
					+ "\t\t      <AppntEnName>san.zhang</AppntEnName>\n"
					+ "\t\t      <!-- 投保人性别 M-男 F-女 N–不确定 非空 -->\n"
					+ "\t\t      <AppntSex>M</AppntSex>\n"
					+ "\t\t      <!-- 投保人生日 格式：yyyymmdd 非空 -->\n"
					+ "\t\t      <AppntBirthday>19731011</AppntBirthday>\n"
					+ "\t\t      <!-- 投保人证件类型 1-居民身份证 2-军人证 3-护照 4-出生证 5-异常身份证 6-回乡证 10- 居民户口薄 12- 军官证 非空 -->\n"
					+ "\t\t      <AppntIDType>1</AppntIDType>\n"
					+ "\t\t      <!-- 投保人证件号码 非空 -->\n"
					+ "\t\t      <AppntIDNo>000000197310110000</AppntIDNo>\n"
					+ "\t\t      <!-- 证件有效期 格式：yyyymmdd 非空 -->\n"
					+ "\t\t      <AppIDValidDate>20301221</AppIDValidDate>\n"
					+ "\t\t      <!-- 投保人国籍 156-中国 非空 -->\n"
					+ "\t\t      <AppntCountry>156</AppntCountry>\n"
					+ "\t\t      <!-- 投保人工作电话 -->\n"
					+ "\t\t      <AppntOffTel />\n"
					+ "\t\t      <!-- 投保人手机 非空 -->\n"
					+ "\t\t      <AppntPhone>13800000000</AppntPhone>\n"
					+ "\t\t      <!-- 投保人家庭电话 -->\n"
					+ "\t\t      <AppntFamTel />\n"
					+ "\t\t      <!-- 投保人所在地区 101-北京 102-浙江 103-四川 104-江苏 105-上海 106-山东 107-河南 108-福建 109-湖南 110-广东 111-江西 112-内蒙古 113-湖北 114-河北 非空 -->\n"
					+ "\t\t      <AppArea>860200</AppArea>\n"
					+ "\t\t      <!-- 投保人家庭住址 非空 -->\n"
					+ "\t\t      <AppntAddress>示例市示例区示例路1号101</AppntAddress>\n"
					+ "\t\t      <!-- 投保人家庭住址邮编 非空 -->\n"
					+ "\t\t      <AppntZip>123123</AppntZip>\n"
					+ "\t\t      <!-- 投保人邮箱 -->\n"
					+ "\t\t      <AppntEMail />\n"
					+ "\t\t      <!-- 投保人同被保人关系 1-配偶 2-子女 3-父母 4-亲属 5-本人 6-其它 0-无关或不确定 非空 -->\n"
					+ "\t\t      <AppntRelationToInsured>5</AppntRelationToInsured>\n"
					+ "\t\t      <!-- 投保人工作代码 -->\n"
					+ "\t\t      <AppntJob />\n"
					+ "\t\t      <!-- 特别约定 -->\n"
					+ "\t\t      <Spec></Spec>\n"
					+ "\t\t      <!-- 出国事由 1-商务 -2学习 3-培训 4-探亲 5-旅游 6-访友 非空 -->\n"
					+ "\t\t      <EvectionReason>1</EvectionReason>\n"
					+ "\t\t      <!-- 前往国家 非空 -->\n"
					+ "\t\t      <Destination>阿尔及利亚</Destination>\n"
					+ "\t\t      <!-- 发票号码 -->\n"
					+ "\t\t      <InvoiceNo />\n"
					+ "\t\t      <!-- 账户名称 -->\n"
					+ "\t\t      <AccName />\n"
					+ "\t\t      <!-- 银行代码 -->\n"
					+ "\t\t      <BankCode />\n"
					+ "\t\t      <!-- 账户号码 -->\n"
					+ "\t\t      <BankAccNo />\n"
					+ "\t\t    </ContInfo>\n"
					+ "\t\t   \n"
					+ "\t\t\t <InsuredInfo>\n"
					+ "\t\t\t      \n"
					+ "\t\t\t<!-- 被保人姓名 非空 -->\n"
					+ "\t\t      <InsuredName>张三</InsuredName>\n"
					+ "\t\t      <!-- 被保人英文姓名 非空 -->\n"
					+ "\t\t      <InsuredEnName>san.zhang</InsuredEnName>\n"
					+ "\t\t      <!-- 被保险人类型 -->\n"
					+ "\t\t      <InsuredType />\n"
					+ "\t\t      <!-- 被保人性别 M-男 F-女 N–不确定 非空 -->\n"
					+ "\t\t      <InsuredSex>M</InsuredSex>\n"
					+ "\t\t      <!-- 被保人生日 格式：yyyymmdd 非空 -->\n"
					+ "\t\t      <InsuredBirthday>19731011</InsuredBirthday>\n"
					+ "\t\t      <!-- 被保人证件类型 1-居民身份证 2-军人证 3-护照 4-出生证 5-异常身份证 6-回乡证 10- 居民户口薄 12- 军官证 非空 -->\n"
					+ "\t\t      <InsuredIDType>1</InsuredIDType>\n"
					+ "\t\t      <!-- 被保人证件号码 非空 -->\n"
					+ "\t\t      <InsuredIDNo>000000197310110000</InsuredIDNo>\n"
					+ "\t\t      <!-- 被保人国籍 156-中国 非空 -->\n"
					+ "\t\t      <InsuredCountry>156</InsuredCountry>\n"
					+ "\t\t      <!-- 被保人工作代码 -->\n"
					+ "\t\t      <InsuredJob />\n"
					+ "\t\t      <!-- 被保人所在地区 101-北京 102-浙江 103-四川 104-江苏 105-上海 106-山东 107-河南 108-福建 109-湖南 110-广东 111-江西 112-内蒙古 113-湖北 114-河北 非空 -->\n"
					+ "\t\t      <InsArea>860200</InsArea>\n"
					+ "\t\t      <!-- 被保人家庭住址 非空 -->\n"
					+ "\t\t      <InsuredAddress>示例市示例区示例路1号101</InsuredAddress>\n"
					+ "\t\t      <!-- 被保人家庭住址邮编 非空 -->\n"
					+ "\t\t      <InsuredZip>123123</InsuredZip>\n"
					+ "\t\t      <!-- 被保人手机 非空 -->\n"
					+ "\t\t      <InsuredPhone>13800000000</InsuredPhone>\n"
					+ "\t\t      <!-- 被保人邮箱 -->\n"
					+ "\t\t      <InsuredEMail />\n"
					+ "\t\t      <!-- 同主被保人关系 1-配偶 2-子女 3-父母 4-亲属 5-本人 6-其它 0-无关或不确定 非空 -->\n"
					+ "\t\t      <InsuredRelationToMain>5</InsuredRelationToMain>\n"
					+ "\t\t      <!-- 同投保人关系 1-配偶 2-子女 3-父母 4-亲属 5-本人 6-其它 0-无关或不确定 非空 -->\n"
					+ "\t\t      <InsuredRelationToAppnt>5</InsuredRelationToAppnt>\n"
					+ "\t\t\t </InsuredInfo>\n"
					+ "\t\t    <PolInfo>\n"
					+ "\t\t      <RiskInfo>\n"
					+ "\t\t        <!-- 保单号码 空 -->\n"
					+ "\t\t        <PolNo />\n"
					+ "\t\t\t<!-- 险种代码 非空 -->\n"
					+ "\t\t        <RiskCode>600413</RiskCode>\n"
					+ "\t\t\t<!-- 主险代码 同险种代码 非空 -->\n"
					+ "\t\t        <MainRiskCode>60041327</MainRiskCode>\n"
					+ "\t\t\t<!-- 保险款式编码 非空 -->\n"
					+ "\t\t        <InterCode>A</InterCode>\n"
					+ "\t\t        <!-- 保费 非空 -->\n"
					+ "\t\t        <Prem>540.0000</Prem>\n"
					+ "\t\t\t<!-- 保额 非空 -->\n"
					+ "\t\t        <Amnt>2600.00</Amnt>\n"
					+ "\t\t\t<!-- 折扣率 -->\n"
					+ "\t\t        <Discount />\n"
					+ "\t\t\t<!-- 份数 非空 -->\n"
					+ "\t\t        <Mult>1</Mult>\n"
					+ "\t\t\t<!-- 缴费间隔 5-趸交 非空-->\n"
					+ "\t\t        <PayIntv>5</PayIntv>\n"
					+ "\t\t\t<!-- 缴费间隔类型 5-趸交 非空 -->\n"
					+ "\t\t        <PayYearFlag>1</PayYearFlag>\n"
					+ "\t\t\t<!-- 交费期限 非空 -->\n"
					+ "\t\t        <PayYear>0</PayYear>\n"
					+ "\t\t\t<!-- 保险年期类型 1-5天 2-10天 3-15天 4-20天 5-30天 6-45天 7-62天 8-92天 9-183天 10-一年（多次） 11-一年 非空 -->\n"
					+ "\t\t        <InsuYearFlag>4</InsuYearFlag>\n"
					+ "\t\t\t<!-- 保险期限 -->\n"
					+ "\t\t        <InsuYear></InsuYear>\n"
					+ "\t\t\t<!-- 险种是否可续保 -->\n"
					+ "\t\t        <AutoReNewal />\n"
					+ "\t\t\t<!-- 投保期间单位 非空 -->\n"
					+ "\t\t        <Unit>D</Unit>\n"
					+ "\t\t\t<!-- 投保期间 非空 -->\n"
					+ "\t\t        <Term>1</Term>\n"
					+ "\t\t      </RiskInfo>\n"
					+ "\t\t    </PolInfo>\n"
					+ "\t\t    <RnfInfo>\n"
					+ "\t\t      <!-- 受益类型 1-法定 2-指定 非空 -->\n"
					+ "\t\t      <RnfType>1</RnfType>\n"
					+ "\t\t      <!-- 受益人受益序号 -->\n"
					+ "\t\t      <RnfNo />\n"
					+ "\t\t      <!-- 受益人受益级别 -->\n"
					+ "\t\t      <RnfOrder />\n"
					+ "\t\t      <!-- 受益人姓名 -->\n"
					+ "\t\t      <RnfName />\n"
					+ "\t\t      <!-- 受益人性别 -->\n"
					+ "\t\t      <RnfSex />\n"
					+ "\t\t      <!-- 受益人生日 -->\n"
					+ "\t\t      <RnfBirthday />\n"
					+ "\t\t      <!-- 受益人证件类型 -->\n"
					+ "\t\t      <BnfIDType />\n"
					+ "\t\t      <!-- 受益人证件号码 -->\n"
					+ "\t\t      <BnfIDNo />\n"
					+ "\t\t      <!-- 受益人同被保人关系 -->\n"
					+ "\t\t      <BnfRelationToInsured />\n"
					+ "\t\t      <!-- 收益比列 -->\n"
					+ "\t\t      <BnfRate />\n"
					+ "\t\t      <!-- 受益人住址 -->\n"
					+ "\t\t      <BnfAddress />\n"
					+ "\t\t    </RnfInfo>\n"
					+ "\t\t  </InputData>\n"
					+ "\t\t</TransData>";

			// Options is built without main's command-line arguments, so getURL below falls back
			// to this default endpoint. To target another server, change this string.
			Options opt = new Options(null);
			opt.setDefaultURL("http://203.0.113.10:7001/ui/services/ThirdRequest");

			// The Service is created without a WSDL, so nothing about the operation, its parameter
			// names or its return type is known to Axis before the invoke below.
			Service service = new Service();
			// createCall is declared to return the JAX-RPC Call interface. The cast to Axis's Call
			// gives access to the URL overload of setTargetEndpointAddress used next.
			Call call = (Call) service.createCall();

			// new URL throws MalformedURLException if the default string above is edited into an
			// invalid form, and the catch below handles it.
			call.setTargetEndpointAddress(new URL(opt.getURL()));

			// The whole XML document travels as one string parameter, so the operation receives
			// exactly one argument.
			String[] params = new String[] { str };
			// invoke sends the SOAP request synchronously and blocks until a reply or a fault
			// arrives, and the operation name must match the method the service exposes. The
			// result is cast to String, so a reply of any other type throws ClassCastException,
			// which the catch handles.
			String out = (String) call.invoke("doRequestService", params);
			// Prints the raw reply. Nothing here parses it or checks a result code.
			System.out.println(out);
		} catch (Exception e) {
			// The stack trace goes to standard error while the message goes to standard output, so
			// the two can appear interleaved or in separate places.
			e.printStackTrace();
			// getMessage can return null, in which case println prints the word null.
			System.out.println(e.getMessage());
		}
	}
}
