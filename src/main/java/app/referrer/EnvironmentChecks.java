/*
 * Single-callback interface; implementors get the referrer as text.
 */
package app.referrer;

// Told the install referrer once InstallReferrerHelper has read it
public interface EnvironmentChecks {
    void handleReferrer(String referrer);
}
