/*
 * Sends encrypted JSON requests to an update-check server and returns the server's decrypted reply
 * as a string. The constructor builds an SSL context once, from certificates embedded as PEM text,
 * and later HTTPS connections use it. postJson encrypts the body and passes it to
 * createConnection, then postBody, then readResponse. readResponse decompresses and decrypts the
 * reply and releases the connection. Headers and output mode must be set on a connection before
 * postBody opens its output stream, because opening that stream sends the request headers.
 */
package com.dalrira.updatecheck.network;

import android.content.Context;

import com.dalrira.updatecheck.util.LogUtil;
import com.dalrira.updatecheck.util.SystemProperties;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Each instance holds one SSL context, and every postJson call opens its own connection that is
 * closed when the call returns.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Set once by initSsl during construction and only read afterwards; createConnection applies
     * it only to HTTPS connections and only when it is non-null.
     */
    private SSLContext sslContext;

    /**
     * Read again for every connection, so a change to the property takes effect on the next
     * request without recreating this object.
     */
    private String getServerUrl() {
        String serverUrl = "https://update-check.example/";
        // Only a property value equal to "test", in any letter case, switches to the plain-HTTP
        // test host, set by the "updatecheck.test.server" setting. Else the default URL is kept.
        String type = SystemProperties.get("debug.appupcheck.server.type", "");
        if (type.equalsIgnoreCase("test")) {
            LogUtil.info(TAG, "request test server");
            serverUrl = System.getProperty("updatecheck.test.server", "http://203.0.113.10/");
        }
        return serverUrl;
    }

    /**
     * 解析服务器返回的数据
     * @return 返回解密后的json字符串
     */
    private String readResponse(HttpURLConnection conn) {
        // Returns the decrypted body only for status 200. Other statuses return the raw text, for
        // example a 404 with a JSON error body. Any HTML body returns null, and a 204 with an
        // empty body returns the empty string.
        String response = null;
        BufferedInputStream in = null;
        InputStream is = null;
        try {
            // Status 400 and above is read from getErrorStream, because getInputStream throws for
            // those codes. If anything fails before the body is read, response stays null and null is
            // returned.
            if(conn.getResponseCode() < 400) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
            // Only the exact header value gzip triggers decompression; any other value, or no
            // header at all, reads the stream as it arrives.
            if("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
                //如果传输中压缩过了的话,使用GZIPInputStream先把它解压
                LogUtil.debug(TAG, "Response gzip");
                in = new BufferedInputStream(new GZIPInputStream(is));
            } else {
                in = new BufferedInputStream(is);
            }
            // The whole body is buffered in memory in 1024-byte chunks before anything is checked,
            // since the HTML test and decryption both need the complete payload.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen = 0;
            // read returns -1 at end of stream, which ends the loop; it returns 0 only for a
            // zero-length request, which this buffer never makes.
            while ((readLen = in.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, readLen);
            }
            // Decoded with the platform default charset; for status 200 this text serves only the
            // HTML check and the log, and the decrypted value replaces it.
            response = baos.toString();
            LogUtil.debug(TAG, "Response="+response+" ResponseCode="+conn.getResponseCode());
            // The check is a plain substring search, so a body containing that tag anywhere, at
            // any status, makes the method return null.
            if(!response.contains("<html>")) {
                if(conn.getResponseCode() == 200) {
                    // The cipher gets the raw bytes from baos, not response. The ciphertext need not be
                    // valid text, so a trip through String could change it.
                    byte[] bytes = baos.toByteArray();
                    // Uses the same cipher type that postJson encrypts the request with, so both
                    // directions follow one scheme.
                    PayloadCipher cipher = CipherFactory.createCipher(CipherFactory.TYPE_DEFAULT);
                    response = new String(cipher.decrypt(bytes));
                }
            } else {
                response = null;
            }
            LogUtil.debug(TAG, "Response decrypt = "+response);
            baos.close();
        } catch(Exception e) {
            LogUtil.exception(TAG, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    LogUtil.exception(TAG, e);
                }
            }
            // Runs on every path, so the connection cannot be used again after this method;
            // callers get only the returned string.
            conn.disconnect();
        }
        return response;
    }

    /**
     * Writes the prepared body to a connection already set up for output, then hands off to
     * readResponse. It returns the reply string, or null when the write fails.
     */
    private String postBody(HttpURLConnection conn, byte[] bytes) {
        boolean ok = true;
        DataOutputStream out = null;
        try {
            // Must be set before getOutputStream, because opening the stream sends the headers and
            // later property changes are rejected.
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            out = new DataOutputStream(conn.getOutputStream());
            out.write(bytes);
            out.flush();
        } catch (Exception e){
            LogUtil.exception(TAG, e);
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.exception(TAG, e);
                }
            }
        }

        // The response is read only after the body has been written and closed. A write failure
        // releases the connection and returns null without touching the response.
        if (!ok) {
            conn.disconnect();
            return null;
        }

        // readResponse disconnects the connection itself, so no cleanup is needed here on the
        // success path.
        return readResponse(conn);
    }

    /**
     * Joins the base URL and api with exactly one slash when the base lacks a trailing one, for
     * example a base without a slash plus "check" gives base + "/check". api is appended as given,
     * so a leading slash in api produces two slashes.
     */
    private HttpURLConnection createConnection(String api, Map<String, String> headers, String logContent) {
        String baseUrl = getServerUrl();
        StringBuilder sb = new StringBuilder(baseUrl);
        if(!baseUrl.endsWith("/")){
            sb.append("/");
        }
        sb.append(api);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
        } catch (MalformedURLException e) {
            LogUtil.exception(TAG, e);
        } catch (IOException e) {
            LogUtil.exception(TAG, e);
        }
        // A malformed URL or failed open leaves conn null; postJson checks for this and returns
        // null.
        if(conn == null) return null;
        // The plain-HTTP test server is not an HttpsURLConnection, so no custom trust applies to
        // it.
        if (conn instanceof HttpsURLConnection && sslContext != null) {
            ((HttpsURLConnection)conn).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Asks the server to close the socket after the reply, so each request uses a fresh
        // connection.
        conn.setRequestProperty("Connection", "Close");
        // Caller headers are set before the fixed Accept headers below, and setRequestProperty
        // replaces any earlier value, so the fixed values win if a caller uses the same names.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        // Values are milliseconds: 10 seconds to wait for data, 15 seconds to connect.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setDoInput(true);
        // Once Accept-Encoding is set by hand, the platform no longer decompresses the reply
        // itself, which is why readResponse checks Content-Encoding and unwraps gzip.
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("Accept", "application/json,text/plain;q=0.8");
        return conn;
    }

    /**
     * Builds the SSL context once, so later requests reuse it instead of parsing the certificates
     * again.
     */
    public HttpUtil(Context context) {
        initSsl(context);
    }

    private void initSsl(Context context) {
        try {
            // certificatePem is an instance field whose initialiser runs before the constructor
            // body, so it already holds the text when initSsl is called from the constructor.
            InputStream input = new ByteArrayInputStream(certificatePem.getBytes("UTF-8"));
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> caCertificates = null;
            try {
                // generateCertificates parses every PEM block in certificatePem: the server
                // certificate and the CAs that issued it, so a renewed certificate is still trusted.
                caCertificates = certificateFactory.generateCertificates(input);
            } finally {
                input.close();
            }

            // creating a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty key store; setCertificateEntry fails on a store
            // that was never loaded.
            keyStore.load(null, null);
            int i = 0;
            for (Certificate caCertificate : caCertificates) {
                // The counter gives each entry a distinct alias (ca0, ca1, ca2 for the three PEM
                // blocks), because reusing an alias would replace the earlier certificate.
                keyStore.setCertificateEntry("ca" + i++, caCertificate);
            }

            // creating a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The resulting trust managers accept only chains that lead to certificates in this
            // key store, not the device's system CA list.
            trustManagerFactory.init(keyStore);

            // creating an SSLContext that uses our TrustManager
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom uses
            // the default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so construction always completes and the
            // error shows only in the log.
            LogUtil.exception(TAG, e);
        }
    }

    /**
     * 发送POST请求
     * @param api 不带参数的方法
     * @param params 请求json格式的参数
     */
    public String postJson(String api, JSONObject params){
        // Every request carries this fixed app header; createConnection copies it onto the
        // connection.
        Map<String, String> headers = new HashMap<>();
        headers.put("app", "clean");
        String content = params.toString();
        // The plain JSON text goes to createConnection as well as being encrypted below.
        HttpURLConnection conn = createConnection(api, headers, content);
        if(conn == null) return null;
        try {
            // A ProtocolException is only logged; the method continues and still sends the body.
            conn.setRequestMethod("POST");
        } catch (ProtocolException e){
            LogUtil.exception(TAG, e);
        }
        // The JSON text is encrypted before sending, so the body holds ciphertext even though
        // Content-Type names JSON.
        byte[] requestBytes = content.getBytes();
        PayloadCipher cipher = CipherFactory.createCipher(CipherFactory.TYPE_DEFAULT);
        requestBytes = cipher.encrypt(requestBytes);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/json");
        // Must be true before postBody calls getOutputStream, which would otherwise throw.
        conn.setDoOutput(true);

        // Returns the decrypted reply, or null when the connection or the write failed.
        return postBody(conn, requestBytes);
    }

    /**
     * Three X.509 certificates in PEM form, each between its own BEGIN and END lines; initSsl
     * parses them into the trust store.
     */
    private String certificatePem = "-----BEGIN CERTIFICATE-----\n" +
            "MIIGhzCCBW+gAwIBAgIQDDcOo2lETm3pWKguZLq1YjANBgkqhkiG9w0BAQsFADBE\n" +
            "MQswCQYDVQQGEwJDTjEaMBgGA1UECgwRV29UcnVzIENBIExpbWl0ZWQxGTAXBgNV\n" +
            "BAMMEFdvVHJ1cyBPViBTU0wgQ0EwHhcNMjAwMjEwMDk0NzM2WhcNMjIwNTEwMDg0\n" +
            "NzM2WjB6MQswCQYDVQQGEwJDTjESMBAGA1UECAwJ5YyX5Lqs5biCMRIwEAYDVQQH\n" +
            "DAnljJfkuqzluIIxJzAlBgNVBAoMHuWMl+S6rOWlh+iZjuenkeaKgOaciemZkOWF\n" +
            "rOWPuDEaMBgGA1UEAwwRKi5jbG91ZC4zNjBvcy5jb20wggEiMA0GCSqGSIb3DQEB\n" +
            "AQUAA4IBDwAwggEKAoIBAQCZToUj7AdCvoZrjHCSBv7gCaOyDnb8yJNe989Cj8Wu\n" +
            "3tx6TWEqr52eqW3m5A8efQk39FpOPfDCNQRxnz9i4il2THFXzS1TQi2r1ohkCrbV\n" +
            "FVYPwju4AcrhiDuq6tLi+H8M4lAOP45shqvwS8ULbjsOjP6wfI93aJWBBHFg3Xuk\n" +
            "GWd1pTm1t3GMZ3CL3QSPR70jqMr1n8j2t4P2O+3ofsSBtQHew7I/+3tzKhOSGREE\n" +
            "WAswtY+4MstVdZGB5zrKjCWvGenikMHYnQy1UV7/P+Km+KwCVb6r0iJXDwrSp8Ne\n" +
            "hLLAQXSda0opQ6awID7VALP8KZQk/9gWM6n3NM1SX6H7AgMBAAGjggM9MIIDOTAM\n" +
            "BgNVHRMBAf8EAjAAMEEGA1UdHwQ6MDgwNqA0oDKGMGh0dHA6Ly93b3RydXMtb3Zj\n" +
            "YS5jcmwuY2VydHVtLnBsL3dvdHJ1cy1vdmNhLmNybDB3BggrBgEFBQcBAQRrMGkw\n" +
            "LgYIKwYBBQUHMAGGImh0dHA6Ly93b3RydXMtb3ZjYS5vY3NwLWNlcnR1bS5jb20w\n" +
            "NwYIKwYBBQUHMAKGK2h0dHA6Ly9yZXBvc2l0b3J5LmNlcnR1bS5wbC93b3RydXMt\n" +
            "b3ZjYS5jZXIwHwYDVR0jBBgwFoAUasBJGVKf6gFeRQyx8A9+oF9tj+UwHQYDVR0O\n" +
            "BBYEFKHWIwMn9J/KxpxUwLAzZT2nTVB9MEwGA1UdIARFMEMwCAYGZ4EMAQICMDcG\n" +
            "DCqEaAGG9ncCBQEQAjAnMCUGCCsGAQUFBwIBFhlodHRwczovL3d3dy5jZXJ0dW0u\n" +
            "cGwvQ1BTMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjAOBgNVHQ8BAf8E\n" +
            "BAMCBaAwLQYDVR0RBCYwJIIRKi5jbG91ZC4zNjBvcy5jb22CD2Nsb3VkLjM2MG9z\n" +
            "LmNvbTCCAX8GCisGAQQB1nkCBAIEggFvBIIBawFpAHYAVYHUwhaQNgFK6gubVzxT\n" +
            "8MDkOHhwJQgXL6OqHQcT0wwAAAFwLnre2AAABAMARzBFAiEAuIcZo9S+qe9lw4Rw\n" +
            "KMPBAdCd9on38ynE3mvAU2ZY1AgCIB2r5chKqqLeRR3z+5YuMya0oxNT3p6tDkWJ\n" +
            "S2pTq91dAHcApLkJkLQYWBSHuxOizGdwCjw1mAT5G9+443fNDsgN3BAAAAFwLnrd\n" +
            "igAABAMASDBGAiEAtrhMs7QTZ5ELxISZySEuCq5q6+ZEk6WvwFNYbwdkKVoCIQCf\n" +
            "KOIWIOChu+Ny8QhmaG4sJjNIvT1iJt9LxB9JYS82nwB2AG9Tdqwx8DEZ2JkApFEV\n" +
            "/3cVHBHZAsEAKQaNsgiaN9kTAAABcC563ecAAAQDAEcwRQIhAIWlFsx4gm2UKYp7\n" +
            "056jkmSrHEhYjy1zYFzHw0tE1XLeAiB76i+ErvAnlao+p+xDVI/MI7EbD94uXmEq\n" +
            "NIheWkqQKTANBgkqhkiG9w0BAQsFAAOCAQEAEVKMw+MjSPRHAR6Dmc+ixwJ5bfPq\n" +
            "/wwP3lhnxt/+NP2Ap8dvByYBzLpi5u0ri+7x2ih1fYSANpsDaWmEdSHYWY0sVaR+\n" +
            "A8dfyA0AxatW5byY+dDWjWYb/jjmrOc6pDidkiKLIUI0JSppy6nAjZBX7M6A7B63\n" +
            "50ZfuaO8BBYEJLsU0LuIOKM4SWZTZJIkTAZws9m/BRp6j4KqS5SxuTLjXugB0zm5\n" +
            "uGWUGM3ZMRyHxFMZqb1C0Q7v5PZ34z8G8GmSIcoiaMCYBdnEGMWGt/fMMct+fBPI\n" +
            "vM9+oG05kf3NkyWdH1hTVF1XXhHU5H9nZjh6KgD5hGG+lTDKIBqKydpYGg==\n" +
            "-----END CERTIFICATE-----\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIEtDCCA5ygAwIBAgIQBe2I2AiNEevd1iOWPLrtQjANBgkqhkiG9w0BAQsFADB+\n" +
            "MQswCQYDVQQGEwJQTDEiMCAGA1UEChMZVW5pemV0byBUZWNobm9sb2dpZXMgUy5B\n" +
            "LjEnMCUGA1UECxMeQ2VydHVtIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MSIwIAYD\n" +
            "VQQDExlDZXJ0dW0gVHJ1c3RlZCBOZXR3b3JrIENBMB4XDTE4MDQxNzA4MTUwM1oX\n" +
            "DTI3MDUxODA4MTUwM1owRDELMAkGA1UEBhMCQ04xGjAYBgNVBAoMEVdvVHJ1cyBD\n" +
            "QSBMaW1pdGVkMRkwFwYDVQQDDBBXb1RydXMgT1YgU1NMIENBMIIBIjANBgkqhkiG\n" +
            "9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw3bDSXQGHkyoG7eDKKPzHRoQ/Gz4Xd3g+v0T\n" +
            "hYSF0Xzk9aJtZ3eW08OoRO4DWYdPfMlxeinBtNFnvk4vXNg5ozkipW3+PNGnY9cG\n" +
            "ApDCkCtXp/OWHzSUZ+t4M5b7qLLNX6P/F+PGAu2YofVJRUjeeZunjfxpCUBiOZbP\n" +
            "f/oW89VYk0mPyXDth2LBu06OZKb5gxbLOXTQTrc4CMoco+cjd1biGX6pOx+Q2oW4\n" +
            "S0v1i8s01bKNdRzz8viCnSEQU4PumjmbRns3gp3a8sR0DSeQcNofXeQXG/6Ar+O6\n" +
            "igpxPLWffKScbXwOliMS7VJlndGog/l006YZq2PntBjKPeNTzQIDAQABo4IBZjCC\n" +
            "AWIwEgYDVR0TAQH/BAgwBgEB/wIBADAdBgNVHQ4EFgQUasBJGVKf6gFeRQyx8A9+\n" +
            "oF9tj+UwHwYDVR0jBBgwFoAUCHbNywf/JPbFze27kLzihDdGdfcwDgYDVR0PAQH/\n" +
            "BAQDAgEGMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjA1BgNVHR8ELjAs\n" +
            "MCqgKKAmhiRodHRwOi8vc3ViY2EuY3JsLmNlcnR1bS5wbC9jdG5jYS5jcmwwawYI\n" +
            "KwYBBQUHAQEEXzBdMCgGCCsGAQUFBzABhhxodHRwOi8vc3ViY2Eub2NzcC1jZXJ0\n" +
            "dW0uY29tMDEGCCsGAQUFBzAChiVodHRwOi8vcmVwb3NpdG9yeS5jZXJ0dW0ucGwv\n" +
            "Y3RuY2EuY2VyMDkGA1UdIAQyMDAwLgYEVR0gADAmMCQGCCsGAQUFBwIBFhhodHRw\n" +
            "Oi8vd3d3LmNlcnR1bS5wbC9DUFMwDQYJKoZIhvcNAQELBQADggEBAA+GSfjo/dLY\n" +
            "crpFOsGSFIp72D+pXBL4RHmPY19Aq5YTckBb8aGinUS0cUDduZRWALlzAM6JT2YB\n" +
            "NWNngIDW+bXpVgl+9EU35OdsRQ1sTUQEVJz4IIllcguNVkURrGZ1g07crqm24Nlg\n" +
            "Hz+O76TNGQCyl5iE0tm/6W8yIHYs0H7FYPfSsN6QQoCsfqKilM146Kg8IDVdw1hp\n" +
            "8qc3gnyrxSf5/2HHrThm6jnZbvqVf7oe5COCFZOkbQvfUz1z/oCwIJcFqtZD66Ba\n" +
            "09UpHIb+0bJ7dH/z6RXEtXLouOI2rwuMcIoPmt8sPm2EVlCi1DV9dFUe35AKz7f7\n" +
            "N4mHRMuw44g=\n" +
            "-----END CERTIFICATE-----\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIEtDCCA5ygAwIBAgIRAJOShUABZXFflH8oj+/JmygwDQYJKoZIhvcNAQELBQAw\n" +
            "PjELMAkGA1UEBhMCUEwxGzAZBgNVBAoTElVuaXpldG8gU3AuIHogby5vLjESMBAG\n" +
            "A1UEAxMJQ2VydHVtIENBMB4XDTA4MTAyMjEyMDczN1oXDTI3MDYxMDEwNDYzOVow\n" +
            "fjELMAkGA1UEBhMCUEwxIjAgBgNVBAoTGVVuaXpldG8gVGVjaG5vbG9naWVzIFMu\n" +
            "QS4xJzAlBgNVBAsTHkNlcnR1bSBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTEiMCAG\n" +
            "A1UEAxMZQ2VydHVtIFRydXN0ZWQgTmV0d29yayBDQTCCASIwDQYJKoZIhvcNAQEB\n" +
            "BQADggEPADCCAQoCggEBAOP7faNyusLwyRSH9WsBTuFuQAe6bSddf/dbLbNax1Ff\n" +
            "q6QypmGHtm4PhtIwApf412lXoRg5XWpkecYBWaw8MUo4fNIE0kso6CBfOweizE1z\n" +
            "2/OuT8dW1Vqnlon686to1COGWSfPCSe8rG5ygxwwct/gounS4XR1Gb0qnnsVVAQb\n" +
            "10M5rVUoxeIau/TA5K44STPMdoWfOUXSpJ7yEoxR+HzkLX/1rF/rFp+xLdG6zJFC\n" +
            "d0wlyZA4b9vwzPuOHpdZPtVgTuYFKO1JeRNLukjbL/ly0znK/h/YNHL1tEDPMQHD\n" +
            "7N4RLRddH7hQ0V4Zp2neBzMoylCV+adUy1SGUEWp+UkCAwEAAaOCAWswggFnMA8G\n" +
            "A1UdEwEB/wQFMAMBAf8wHQYDVR0OBBYEFAh2zcsH/yT2xc3tu5C84oQ3RnX3MFIG\n" +
            "A1UdIwRLMEmhQqRAMD4xCzAJBgNVBAYTAlBMMRswGQYDVQQKExJVbml6ZXRvIFNw\n" +
            "LiB6IG8uby4xEjAQBgNVBAMTCUNlcnR1bSBDQYIDAQAgMA4GA1UdDwEB/wQEAwIB\n" +
            "BjAsBgNVHR8EJTAjMCGgH6AdhhtodHRwOi8vY3JsLmNlcnR1bS5wbC9jYS5jcmww\n" +
            "aAYIKwYBBQUHAQEEXDBaMCgGCCsGAQUFBzABhhxodHRwOi8vc3ViY2Eub2NzcC1j\n" +
            "ZXJ0dW0uY29tMC4GCCsGAQUFBzAChiJodHRwOi8vcmVwb3NpdG9yeS5jZXJ0dW0u\n" +
            "cGwvY2EuY2VyMDkGA1UdIAQyMDAwLgYEVR0gADAmMCQGCCsGAQUFBwIBFhhodHRw\n" +
            "Oi8vd3d3LmNlcnR1bS5wbC9DUFMwDQYJKoZIhvcNAQELBQADggEBAI3m/UBmo0yc\n" +
            "p6uh2oTdHDAH5tvHLeyDoVbkHTwmoaUJK+h9Yr6ydZTdCPJ/KEHkgGcCToqPwzXQ\n" +
            "1aknKOrS9KsGhkOujOP5iH3g271CgYACEnWy6BdxqyGVMUZCDYgQOdNv7C9C6kBT\n" +
            "Yr/rynieq6LVLgXqM6vp1peUQl4E7Sztapx6lX0FKgV/CF1mrWHUdqx1lpdzY70a\n" +
            "QVkppV4ig8OLWfqaova9ML9yHRyZhpzyhTwd9yaWLy75ArG1qVDoOPqbCl60BMDO\n" +
            "TjksygtbYvBNWFA0meaaLNKQ1wmB1sCqXs7+0vehukvZ1oaOGR+mBkdCcuBWCgAc\n" +
            "eLmNzJkEN0k=\n" +
            "-----END CERTIFICATE-----\n";
}
