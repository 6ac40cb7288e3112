/*
 * The insurers' stand-in: NOT an insurer's system. A small local server that plays the CPIC,
 * Ping An, Sinosafe and TelvaVo (华泰) policy services for the runners and tests, since the real
 * servers can't be reached from here. JDK only; it listens on 127.0.0.1 alone, and every reply is
 * computed from the request. Start it from the project's folder (it reads its test keys from
 * stubs/):
 *
 *     java stubs/standin/InsurerStandIn.java [httpPort [httpsPort]]     (defaults 7001 and 8107)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class InsurerStandIn {

    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final Charset GBK = Charset.forName("GBK");
    /** Equal to PingAnPolicyFetcher.KEYSTORE_PASSWORD: store and key password of stubs/pingan-epolicy.pfx. */
    private static final char[] EPOLICY_KEY_PASSWORD = "<KEYSTORE_PASSWORD>".toCharArray();
    /** Equal to PingAnMessageUtils.KEYSTOREPASSWORD: password of stubs/pingan-message.pfx. */
    private static final char[] MESSAGE_KEY_PASSWORD = "YOUR_KEYSTORE_PASSWORD".toCharArray();
    /** The serials a Ping An message may carry, carried back in its reply. */
    private static final String[] PINGAN_SERIALS = { "BK_SERIAL", "partnerSystemSeriesNo", "applySequenceNo" };

    private final HttpServer http;
    private final HttpsServer https;
    private final Certificate ePolicyCertificate;

    public static void main(String[] args) throws Exception {
        InsurerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 7001,
                args.length > 1 ? Integer.parseInt(args[1]) : 8107);
        System.out.println("Insurers' stand-in listening on http://127.0.0.1:" + standIn.httpPort()
                + "/ and https://127.0.0.1:" + standIn.httpsPort() + "/");
    }

    /** Starts both servers; port 0 takes a free port, read back with httpPort() and httpsPort(). */
    public static InsurerStandIn start(int httpPort, int httpsPort) throws Exception {
        return new InsurerStandIn(httpPort, httpsPort);
    }

    private InsurerStandIn(int httpPort, int httpsPort) throws Exception {
        ePolicyCertificate = loadKeys("stubs/pingan-epolicy.pfx", EPOLICY_KEY_PASSWORD).getCertificate("1");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        serve(http, "/pcitx/itxsvc/param", InsurerStandIn::cpic);
        serve(http, "/epcis.ptp.partner.getAhsEPolicyPDFWithCert.do", this::pingAnEPolicy);
        serve(http, "/ui/services/ThirdRequest", InsurerStandIn::telvaVo);
        serve(http, "/", InsurerStandIn::sinosafe);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(messageSslContext()) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        serve(https, "/", InsurerStandIn::pingAnMessage);
        http.start();
        https.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /**
     * CPIC: a UTF-8 form (messageRouter, documentProtocol, tradingPartner, requestMessage). The
     * reply carries back messageId, applySequenceNo and tradingPartner, with a policyNo made from
     * applySequenceNo and the e-policy PDF in Base64.
     */
    private static void cpic(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(body(exchange, UTF8), UTF8);
        Document request = xml(form.get("requestMessage"));
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>");
        if (request == null) {
            reply.append(element("errorCode", "E001")).append(element("errorMessage", "requestMessage is blank or not XML"));
        } else {
            String serial = text(request, "applySequenceNo");
            String policyNo = "CPIC" + serial;
            reply.append(element("messageId", text(request, "messageId")))
                    .append(element("applySequenceNo", serial))
                    .append(element("tradingPartner", form.get("tradingPartner")))
                    .append(element("policyNo", policyNo))
                    .append(element("ePolicyPdf", Base64.getEncoder().encodeToString(pdf(policyNo))));
        }
        answer(exchange, 200, "text/xml; charset=UTF-8", reply.append("</response>").toString().getBytes(UTF8));
    }

    /**
     * Ping An e-policy: a GBK form whose cipherText is a SHA1withRSA signature over umCode +
     * policyNo + validateCode + isSeperated + curTime, checked with the certificate in
     * stubs/pingan-epolicy.pfx. Answers the PDF, or an HTML page saying what is wrong.
     */
    private void pingAnEPolicy(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(body(exchange, GBK), GBK);
        StringBuilder signed = new StringBuilder();
        for (String field : new String[] { "umCode", "policyNo", "validateCode", "isSeperated", "curTime", "cipherText" }) {
            if (blank(form.get(field))) {
                answer(exchange, 200, "text/html; charset=GBK", html("missing field: " + field));
                return;
            }
            signed.append(field.equals("cipherText") ? "" : form.get(field));
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(ePolicyCertificate);
        signature.update(signed.toString().getBytes(GBK));
        boolean verified;
        try {
            verified = signature.verify(Base64.getMimeDecoder().decode(form.get("cipherText")));
        } catch (Exception e) {
            verified = false;
        }
        if (verified) {
            answer(exchange, 200, "application/pdf", pdf(form.get("policyNo")));
        } else {
            answer(exchange, 200, "text/html; charset=GBK", html("cipherText: signature verification failed"));
        }
    }

    /**
     * Ping An messages (HTTPS, client certificate): a GBK XML body; the GBK reply carries back its
     * serials with a result code and a policy number made from the serial.
     */
    private static void pingAnMessage(HttpExchange exchange) throws Exception {
        Document request = xml(body(exchange, GBK));
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<PACKET>");
        String serial = "";
        for (String tag : PINGAN_SERIALS) {
            String value = request == null ? "" : text(request, tag);
            if (!value.isEmpty()) {
                reply.append(element(tag, value));
                serial = serial.isEmpty() ? value : serial;
            }
        }
        if (serial.isEmpty()) {
            reply.append(element("resultCode", "01")).append(element("resultMessage", "报文中没有流水号"));
        } else {
            reply.append(element("resultCode", "00")).append(element("resultMessage", "承保成功"))
                    .append(element("policyNo", "PA" + serial));
        }
        // The content type names no charset: the GBK is declared in the XML prolog alone.
        answer(exchange, 200, "text/xml", reply.append("</PACKET>").toString().getBytes(GBK));
    }

    /**
     * Sinosafe: a GBK policy query by the applicant's ID type and number. The reply carries them
     * back with the applicant's name and a policy number made from them; an empty body is a 400.
     */
    private static void sinosafe(HttpExchange exchange) throws Exception {
        String body = body(exchange, GBK);
        if (body.isEmpty()) {
            answer(exchange, 400, "text/plain", "empty request".getBytes(UTF8));
            return;
        }
        Document query = xml(body);
        String idNo = query == null ? "" : text(query, "CERT_NO");
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<PACKET>");
        if (idNo.isEmpty()) {
            reply.append(element("RESPONSE_CODE", "1")).append(element("ERROR_MESSAGE", "query has no CERT_NO"));
        } else {
            String idType = text(query, "CERT_TYP");
            reply.append(element("RESPONSE_CODE", "0")).append(element("CERT_TYP", idType))
                    .append(element("CERT_NO", idNo)).append(element("APP_NME", text(query, "APP_NME")))
                    .append(element("PLY_NO", "SS" + idType + idNo));
        }
        answer(exchange, 200, "text/xml; charset=GBK", reply.append("</PACKET>").toString().getBytes(GBK));
    }

    /**
     * TelvaVo: a SOAP 1.1 RPC call of doRequestService whose arg0 is the request XML. The
     * doRequestServiceReturn string is a TransData/OutputData document (Flag, Desc) carrying back
     * TradeSeq, OrderNo and AppntName, with a ContNo made from OrderNo and the e-policy in Base64.
     */
    private static void telvaVo(HttpExchange exchange) throws Exception {
        Document soap = xml(body(exchange, UTF8));
        Document request = soap == null ? null : xml(text(soap, "arg0"));
        String tradeSeq = request == null ? "" : text(request, "TradeSeq");
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<TransData><OutputData>");
        if (tradeSeq.isEmpty()) {
            reply.append(element("Flag", "1")).append(element("Desc", "request has no TradeSeq"));
        } else {
            String orderNo = text(request, "OrderNo");
            String contNo = "TV" + orderNo;
            reply.append(element("Flag", "0")).append(element("Desc", "success"))
                    .append(element("TradeSeq", tradeSeq)).append(element("OrderNo", orderNo))
                    .append(element("AppntName", text(request, "AppntName"))).append(element("ContNo", contNo))
                    .append(element("EPolicy", Base64.getEncoder().encodeToString(pdf(contNo))));
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<soapenv:Body><ns1:doRequestServiceResponse xmlns:ns1=\"urn:ThirdRequest\""
                + " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<doRequestServiceReturn xsi:type=\"xsd:string\">"
                + escape(reply.append("</OutputData></TransData>").toString())
                + "</doRequestServiceReturn></ns1:doRequestServiceResponse></soapenv:Body></soapenv:Envelope>";
        answer(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(UTF8));
    }

    /** The one-page PDF that every e-policy is: it shows the policy number. */
    static byte[] pdf(String policyNo) {
        String content = "BT /F1 18 Tf 72 720 Td (Policy No. " + policyNo.replaceAll("[\\\\()]", "\\\\$0") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static SSLContext messageSslContext() throws Exception {
        KeyStore keys = loadKeys("stubs/pingan-message.pfx", MESSAGE_KEY_PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, MESSAGE_KEY_PASSWORD);
        // The client's certificate is the one in the same file, so the file is the trust store too.
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    private static KeyStore loadKeys(String file, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, password);
        }
        return keys;
    }

    private interface Service {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static void serve(HttpServer server, String path, Service service) {
        server.createContext(path, exchange -> {
            try {
                service.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
            } finally {
                exchange.close();
            }
        });
    }

    private static String body(HttpExchange exchange, Charset charset) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), charset);
    }

    private static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form's fields; a field sent twice keeps its first value, as a servlet's getParameter does. */
    private static Map<String, String> form(String body, Charset charset) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.putIfAbsent(URLDecoder.decode(pair.substring(0, equals), charset), URLDecoder.decode(pair.substring(equals + 1), charset));
            }
        }
        return form;
    }

    /** The parsed document, or null when the text is blank or not XML. */
    private static Document xml(String text) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the first element with this local name, or "" when there is none. */
    private static String text(Document document, String localName) {
        NodeList found = document.getElementsByTagNameNS("*", localName);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
    }

    private static String element(String tag, String value) {
        return "<" + tag + ">" + escape(value == null ? "" : value) + "</" + tag + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] html(String message) {
        return ("<html><body><h1>Error</h1><p>" + escape(message) + "</p></body></html>").getBytes(GBK);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
