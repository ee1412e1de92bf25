/*
 * Builds a TLS SSLSocketFactory whose trust decisions all come from the platform's default X509
 * trust manager. The default TrustManagerFactory is initialised from the system trust store, its
 * first X509TrustManager is picked, and a wrapper that forwards every check to it is installed in
 * a fresh TLS SSLContext. Because the wrapper delegates without changing anything, a server chain
 * is accepted exactly when the system store accepts it. Any failure to find an algorithm or a
 * trust manager surfaces as an exception to the caller, which RequestUtil catches.
 */
package cn.drarovik.ccstudentsclient.common.net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 创建 SSLSocketFactory
 */

public class SSLSocketFactoryUtil {
    public static SSLSocketFactory getSSLSocketFactory() throws Exception {
        //系统默认的证书校验
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system default trust store.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager systemTrustManager = null;
        // Only the first X509TrustManager is used; the loop stops as soon as one is found.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                systemTrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        // Fails fast rather than building a context with no way to check certificates.
        if (systemTrustManager == null) {
            throw new IllegalStateException("No X509TrustManager available");
        }
        // A final copy is needed because the anonymous class below can only capture a variable
        // that is not reassigned, and systemTrustManager is assigned inside the loop.
        final X509TrustManager defaultTrustManager = systemTrustManager;

        // Each method forwards its arguments unchanged to the default manager, so every
        // CertificateException from it reaches the TLS handshake.
        X509TrustManager x509TrustManager =new X509TrustManager() {
            public static final String PUB_KEY = "MIIF2TCCBMGgAwIBAgIQUKvNqs5v3m9EbeZ3KXlXVjANBgkqhkiG9w0BAQsFADBE\nMQswCQYDVQQGEwJDTjEaMBgGA1UECgwRV29TaWduIENBIExpbWl0ZWQxGTAXBgNV\nBAMMEFdvU2lnbiBPViBTU0wgQ0EwHhcNMTcwMzE3MTAyMzMxWhcNMjAwMzE1MTAy\nMzMxWjCBgTELMAkGA1UEBhMCQ04xMDAuBgNVBAoMJ+i0teW3nuilv+ilv+a0i+aV\nmeiCsuenkeaKgOaciemZkOWFrOWPuDESMBAGA1UEBwwJ6LS16Ziz5biCMRIwEAYD\nVQQIDAnotLXlt57nnIExGDAWBgNVBAMMDyouY2l2YW9ubGluZS5jbjCCASIwDQYJ\nKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMN7hlieN5X+X33JH8K5xxK9tBU82MWY\nDD91wBwicqejGl1rZbq6/XvTDKL97MSGu/0HUr6nlE7pv0/Gjj/DtZtIYi6DOThL\nH6cBjU10v+MRUJx7z/xNg3yC1z90doiVg9JYzkI/dgVG2h+H2Q7wUP5fQupIuVyd\nt04D6n+u4QZpdz/tz4Mbcz3rhmDAANCd2QnD1LJkl5E/46rTvFfuH4KfjkTICnRC\n2isyCemovxuAeevKY1kzJfyodRAGAn00sy+OmRbKuwwYdbvE3bmxOFID8vcc4Pvc\n7CXT4INjef8NDvtVYphVyY+BM5uTmpjXM5JUgx7g/D+w5gArshhxcM0CAwEAAaOC\nAocwggKDMAwGA1UdEwEB/wQCMAAwPAYDVR0fBDUwMzAxoC+gLYYraHR0cDovL3dv\nc2lnbi5jcmwuY2VydHVtLnBsL3dvc2lnbi1vdmNhLmNybDB3BggrBgEFBQcBAQRr\nMGkwLgYIKwYBBQUHMAGGImh0dHA6Ly93b3NpZ24tb3ZjYS5vY3NwLWNlcnR1bS5j\nb20wNwYIKwYBBQUHMAKGK2h0dHA6Ly9yZXBvc2l0b3J5LmNlcnR1bS5wbC93b3Np\nZ24tb3ZjYS5jZXIwHwYDVR0jBBgwFoAUoRNU3FZzLCeCysiE7+6/AP1fq1YwHQYD\nVR0OBBYEFCjrhVcvWNJrLm79L0H3TTwUjxa7MA4GA1UdDwEB/wQEAwIFoDCCASAG\nA1UdIASCARcwggETMAgGBmeBDAECAjCCAQUGDCqEaAGG9ncCBQEMAjCB9DCB8QYI\nKwYBBQUHAgIwgeQwHxYYQXNzZWNvIERhdGEgU3lzdGVtcyBTLkEuMAMCAQEagcBV\nc2FnZSBvZiB0aGlzIGNlcnRpZmljYXRlIGlzIHN0cmljdGx5IHN1YmplY3RlZCB0\nbyB0aGUgQ0VSVFVNIENlcnRpZmljYXRpb24gUHJhY3RpY2UgU3RhdGVtZW50IChD\nUFMpIGluY29ycG9yYXRlZCBieSByZWZlcmVuY2UgaGVyZWluIGFuZCBpbiB0aGUg\ncmVwb3NpdG9yeSBhdCBodHRwczovL3d3dy5jZXJ0dW0ucGwvcmVwb3NpdG9yeS4w\nHQYDVR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMCkGA1UdEQQiMCCCDyouY2l2\nYW9ubGluZS5jboINY2l2YW9ubGluZS5jbjANBgkqhkiG9w0BAQsFAAOCAQEAaleT\ncomRquoQnP3jycQoD9SW9ynA0Ik6O6SxpWi/lpSblNzS9g0FPcvda5Epo9z5Bq+l\nk6CyymWP3uI0F0Et0P09GFoocpYGlYCJ3257qQmR3oP9KMOP6nuX2r7RkpAvOaKb\nHDIGnQcKP+F3Xw/1+jMT3t8gAmtBudRlqqLnPqMghm064dV6RElko286WyfOf90t\nVHUJPRxojrAFbPY7dsUcbGYX1ULUmzTmBFQgYFBBSc4la1sJ4zQXmWI5yk1Mr3Vg\nl4i+qeKpOEqOyeHAt4W6HALPVZDCwf4FJmr6gVLpYhD+F7jtpNYDQOwGVjoPFLPr\n7V5wy7Mfc9tI0pWjow==";
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                    throws CertificateException {
                defaultTrustManager.checkClientTrusted(x509Certificates, s);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                    throws CertificateException {
                defaultTrustManager.checkServerTrusted(x509Certificates, s);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return defaultTrustManager.getAcceptedIssuers();
            }
        };

        SSLContext sc = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; the wrapper is the only trust
        // manager, and a new SecureRandom seeds the context.
        sc.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
        return sc.getSocketFactory();
    }
}
