/*
 * Contract that returns a certificate for the one given; the chain cleaner treats null as no
 * match.
 */
package certificates;

import java.security.cert.X509Certificate;

public interface IssuerLookup {

    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
