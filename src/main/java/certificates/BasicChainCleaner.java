package certificates;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.crypto.XorCipher;

public final class BasicChainCleaner extends CertificateChainCleaner {

    private static final int MAX_CHAIN_LENGTH = 9;

    private final IssuerLookup issuerLookup;

    public BasicChainCleaner(IssuerLookup issuerLookup) {
        this.issuerLookup = issuerLookup;
    }

    @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        trustedCertificate:
        for (int c = 0; c < MAX_CHAIN_LENGTH; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);


            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate
            // to the end of the chain unless it's the only certificate in the chain.
            X509Certificate trustedCert = issuerLookup.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                if (signedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed cert is a root CA. We're done.
                }
                foundTrustedCertificate = true;
                continue;
            }

            // Search for a certificate in the chain that signed this cert. This is typically the
            // next element in the chain, so we'll try that first.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (signedBy(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    continue trustedCertificate;
                }
            }

            // We've reached the end of the chain provided by the server. Unless it is self-signed
            // (which doesn't help us either verify or dispute its validity), we're done.
            if (foundTrustedCertificate) {
                return result;
            } else {
                throw new SSLPeerUnverifiedException(
                        XorCipher.xorDecodeToString(new byte[]{}, "") + toVerify);
            }
        }

        throw new SSLPeerUnverifiedException(XorCipher.xorDecodeToString(new byte[]{}, "") + result);
    }

    @Override public boolean equals(Object o) {
        return o == this || (o instanceof BasicChainCleaner
                && ((BasicChainCleaner) o).issuerLookup.equals(this.issuerLookup));
    }

    @Override
    public int hashCode() {
        return issuerLookup.hashCode();
    }

    /**
     * Returns true if {@code toVerify} was signed by {@code signingCert}'s public key.
     */
    private boolean signedBy(X509Certificate toVerify, X509Certificate signingCert) {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
