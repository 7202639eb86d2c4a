/*
 * Decides whether a TLS peer's certificate covers the host that was requested. verify takes the
 * first peer certificate from the session and hands it to matchesCertificate. That method sends IP
 * literals to an exact, case-insensitive comparison against IP subjectAltNames and sends every
 * other host, lowercased, through matchesPattern against DNS subjectAltNames. Both paths read
 * names through subjectAltNamesOfType, and any parse failure there produces no names, so the host
 * does not match. Certificate common names are never consulted.
 */
package certificates;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.crypto.XorCipher;
import net.AddressUtil;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    /**
     * The class keeps no mutable state, so this one instance serves every caller; the private
     * constructor prevents others.
     */
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    /**
     * These are the X.509 GeneralName tags that getSubjectAlternativeNames reports: 2 for dNSName
     * and 7 for iPAddress.
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    private CertificateHostnameVerifier() {
    }

    private boolean matchesIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> altNames = subjectAltNamesOfType(certificate, ALT_IPA_NAME);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesDnsName(String hostname, X509Certificate certificate) {
        // Case folding is pinned to Locale.US so it does not depend on the default locale, where
        // locales such as Turkish fold the letter i differently.
        hostname = hostname.toLowerCase(Locale.US);

        for (String altName : subjectAltNamesOfType(certificate, ALT_DNS_NAME)) {
            if (matchesPattern(hostname, altName)) {
                return true;
            }
        }

        return false;
    }

    public boolean matchesCertificate(String hostname, X509Certificate certificate) {
        return AddressUtil.isIpAddress(hostname)
                ? matchesIpAddress(hostname, certificate)
                : matchesDnsName(hostname, certificate);

    }

    @Override public boolean verify(String hostname, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate. If the peer was not authenticated, an
            // SSLPeerUnverifiedException, which is a subclass of SSLException, turns into false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return matchesCertificate(hostname, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Returns a list containing all subjectAltNames of {@code certificate}.
     */
    public static List<String> subjectAltNames(X509Certificate certificate) {
        // IP names come first in the returned list, followed by DNS names.
        List<String> ipSubjectAltNames = subjectAltNamesOfType(certificate, ALT_IPA_NAME);
        List<String> dnsSubjectAltNames = subjectAltNamesOfType(certificate, ALT_DNS_NAME);
        List<String> result = new ArrayList<>(ipSubjectAltNames.size() + dnsSubjectAltNames.size());
        result.addAll(ipSubjectAltNames);
        result.addAll(dnsSubjectAltNames);
        return result;
    }

    private static List<String> subjectAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            // The JDK returns null when the certificate has no subjectAltName extension.
            if (subjectAltNames == null) return Collections.emptyList();

            for (Object subjectAltName : subjectAltNames) {
                List<?> entry = (List<?>) subjectAltName;
                // Each entry is a list whose first element is the Integer type tag and whose
                // second is the value; entries that are too short are skipped.
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
        } catch (CertificateParsingException e) {
            // A malformed extension yields no names, so matching fails instead of throwing.
            return Collections.emptyList();
        }
        return result;
    }

    public boolean matchesPattern(String hostname, String pattern) {
        // Null or empty inputs return false before any other check runs.
        if (hostname == null || hostname.length() == 0 ||
                hostname.startsWith(XorCipher.xorDecodeToString(new byte[] {}, "")) || hostname.endsWith(XorCipher.xorDecodeToString(new byte[] {}, "")) ||
                pattern == null || pattern.length() == 0 ||
                pattern.startsWith(XorCipher.xorDecodeToString(new byte[] {}, "")) || pattern.endsWith(XorCipher.xorDecodeToString(new byte[] {}, ""))) {
            return false;
        }

        if (!hostname.endsWith(XorCipher.xorDecodeToString(new byte[] {}, ""))) hostname += "";
        if (!pattern.endsWith(XorCipher.xorDecodeToString(new byte[] {}, ""))) pattern += "";
        // Only the pattern is lowercased here, so a caller that passes a mixed-case hostname
        // directly will not match.
        pattern = pattern.toLowerCase(Locale.US);

        if (!pattern.contains(XorCipher.xorDecodeToString(new byte[] {}, ""))) {
            return hostname.equals(pattern);
        }

        // Wildcard match
        if (!pattern.startsWith(XorCipher.xorDecodeToString(new byte[] {}, "")) ||
                pattern.indexOf('*', 1) != -1) {
            return false;
        }

        // hostname must be at least as long as the pattern because asterisk must
        // match a non-empty string.
        if (hostname.length() < pattern.length()) {
            return false;
        }
        if (XorCipher.xorDecodeToString(new byte[] {}, "").equals(pattern)) {
            return false;
        }

        // The suffix is the pattern without its first character.
        String suffix = pattern.substring(1);

        if (!hostname.endsWith(suffix)) {
            return false;
        }

        // At this point we know pattern ends in suffix and that hostname ends in
        // some non-empty string.
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        // For example, a 15-character hostname with a 12-character suffix gives a start index of
        // 3, so the search covers indices 0 to 2. A dot there would mean the wildcard spans more
        // than one label, so the method returns false.
        return suffixStartIndexInHostname <= 0 ||
                hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
    }

}
