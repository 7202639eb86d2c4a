/*
 * Tests BasicChainCleaner with a chain read from a PEM resource. Given only the leaf and
 * intermediate, it must return the full chain when the root is in the trust store, and throw
 * SSLPeerUnverifiedException when it is not. The issuer lookup handed to the cleaner is built on
 * an X509TrustManager's accepted issuers.
 */
package certificates;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicChainCleanerTest {

    private List<Certificate> certs; // leaf, intermediate, root

    @Before
    public void loadCertificates() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/certificates/chain.pem")) {
            // The tests index this list by the order noted on the field, so the PEM file must hold
            // the certificates in that order, with the root at index 2.
            certs = new ArrayList<>(CertificateFactory.getInstance("X.509").generateCertificates(in));
        }
    }

    // The README's example (section "Library-style parts").
    private static List<Certificate> cleanChain(KeyStore roots, List<Certificate> chain, String host)
            throws GeneralSecurityException, SSLPeerUnverifiedException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(roots); // null: the platform's own roots
        X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        // A candidate issuer must both have the certificate's issuer name as its subject and hold
        // the key that verifies the certificate's signature. A name match whose verify throws is
        // skipped and the search goes on; null means no trusted issuer was found.
        IssuerLookup lookup = cert -> {
            for (X509Certificate ca : trustManager.getAcceptedIssuers()) {
                try {
                    if (ca.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                        cert.verify(ca.getPublicKey());
                        return ca;
                    }
                } catch (GeneralSecurityException ignored) {
                }
            }
            return null;
        };
        return new BasicChainCleaner(lookup).clean(chain, host);
    }

    @Test
    public void cleansChainUpToTrustedRoot() throws Exception {
        KeyStore roots = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) gives an empty, initialised store; setCertificateEntry on a store that was
        // never loaded throws KeyStoreException.
        roots.load(null);
        roots.setCertificateEntry("root", certs.get(2));
        // Only two certificates go in and all three come back, so the cleaner appended the trusted
        // root found by the lookup.
        assertEquals(certs, cleanChain(roots, certs.subList(0, 2), "game.test"));
    }

    @Test(expected = SSLPeerUnverifiedException.class)
    public void refusesChainWithoutTrustedRoot() throws Exception {
        // The test root is not among the platform's roots, so no issuer is found for the
        // intermediate and clean must throw.
        cleanChain(null, certs.subList(0, 2), "game.test");
    }
}
