/*
 * Finds the registrable part of a host name using suffix rules loaded once from a gzipped
 * classpath resource. The resource holds two length-prefixed byte blocks, suffix rules and then
 * exception rules, each a sorted run of entries in which every entry, including the last, ends
 * with '\n'. registrableDomain asks findMatchingRule for the best rule. The first thread to reach
 * findMatchingRule reads the resource while other threads wait on a latch, and binarySearchRule
 * then looks up each run of labels in the blocks. setLists lets package code install the blocks
 * directly and mark the read as done.
 */
package domain;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.XorCipher;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import platform.PlatformLogger;
import util.IoUtils;

public final class SuffixRuleDatabase {

    /**
     * Classpath location of the gzipped rule data, assigned in the static block below.
     */
    public static String resourcePath = "";

    static {
        resourcePath = XorCipher.xorDecodeToString(new byte[]{}, "");
    }
    /**
     * A label replaced by this array matches rule labels that are '*'.
     */
    private static final byte[] wildcardRule = new byte[]{'*'};
    /**
     * registrableDomain treats a rule whose first label starts with this character as an exception
     * rule.
     */
    private static final byte exceptionMarker = '!';
    /**
     * Stands for a missing match when label counts are compared, so a length of 0 always loses.
     */
    private static final String[] emptyRules = new String[0];
    /**
     * Fallback used when nothing matches; it has a single label, so registrableDomain keeps that
     * label plus one more.
     */
    private static final String[] defaultRule = {XorCipher.xorDecodeToString(new byte[]{}, "")};
    private static final SuffixRuleDatabase instance = new SuffixRuleDatabase();
    /**
     * readStarted lets exactly one thread claim the resource read; readLatch releases every waiter
     * once that read ends, whether or not it succeeded.
     */
    private final AtomicBoolean readStarted = new AtomicBoolean(false);
    private final CountDownLatch readLatch = new CountDownLatch(1);
    /**
     * Both blocks are written under this object's lock and checked under it in findMatchingRule;
     * null means nothing has been loaded.
     */
    private byte[] publicSuffixBytes;
    private byte[] exceptionBytes;

    public static SuffixRuleDatabase getInstance() {
        return instance;
    }

    /**
     * Reads a 4-byte big-endian length followed by that many bytes, twice, from the gunzipped
     * stream. A missing resource returns without loading, which leaves both blocks null. A short
     * stream throws from readFully after the finally block has closed the source.
     */
    private void readLists() throws IOException {
        byte[] publicSuffixListBytes;
        byte[] exceptionListBytes;

        InputStream resource = SuffixRuleDatabase.class.getResourceAsStream(resourcePath);
        if (resource == null) return;
        BufferedSource source
                = Okio.buffer(new GzipSource(Okio.source(resource)));
        try {
            int totalBytes = source.readInt();
            publicSuffixListBytes = new byte[totalBytes];
            source.readFully(publicSuffixListBytes);

            totalBytes = source.readInt();
            exceptionListBytes = new byte[totalBytes];
            source.readFully(exceptionListBytes);
        } finally {
            IoUtils.closeQuietly(source);
        }
        // Publishes both blocks together under the same lock that findMatchingRule uses to read
        // them.
        synchronized (this) {
            this.publicSuffixBytes = publicSuffixListBytes;
            this.exceptionBytes = exceptionListBytes;
        }
        readLatch.countDown();
    }
    /**
     * An InterruptedIOException restarts the whole read from the beginning; any other IOException
     * is logged as a warning and the read is abandoned with the blocks still null.
     */
    private void readListsWithRetry() {
        // Retry the read while it is interrupted.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    readLists();
                    return;
                } catch (InterruptedIOException ignored) {
                    interrupted = true;
                } catch (IOException e) {
                    PlatformLogger.get().log(PlatformLogger.WARN, XorCipher.xorDecodeToString(new byte[]{}, ""), e);
                    return;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt(); // Retain interrupted status.
            }
            readLatch.countDown(); // Release the waiting threads, read or not.
        }
    }
    /**
     * Returns the matched rule's labels plus one more, or null when the domain is itself a suffix;
     * a null domain throws NullPointerException. Matching uses the IDN.toUnicode form, but the
     * labels returned come from the caller's own string. Example: a 4-label domain matching a
     * 2-label normal rule keeps its last 3 labels, starting at index 4 - 3 = 1.
     */
    public String registrableDomain(String domain) {
        if (domain == null) throw new NullPointerException(XorCipher.xorDecodeToString(new byte[]{}, ""));

        String[] domainLabels = IDN.toUnicode(domain).split(XorCipher.xorDecodeToString(new byte[]{}, ""));

        String[] rule = findMatchingRule(domainLabels);
        // Equal counts with a normal rule mean the whole domain is a suffix, so it has no
        // registrable part.
        if (domainLabels.length == rule.length && rule[0].charAt(0) != exceptionMarker) {
            return null;
        }

        int domainLabelsLength;
        int rootLabelsLength;
        // An exception rule keeps exactly its own labels, while a normal rule keeps one label
        // more.
        if (rule[0].charAt(0) == exceptionMarker) {
            domainLabelsLength = domainLabels.length;
            rootLabelsLength = rule.length;
        } else {
            domainLabelsLength = domainLabels.length;
            rootLabelsLength = rule.length + 1; // Match one more label than the rule.
        }

        // Construct the result from the caller's own domain string.
        StringBuilder result = new StringBuilder();
        // The start index comes from the Unicode label count, so this split must yield the same
        // number of labels.
        String[] candidateLabels = domain.split(XorCipher.xorDecodeToString(new byte[]{}, ""));
        for (int i = domainLabelsLength - rootLabelsLength; i < candidateLabels.length; i++) {
            result.append(candidateLabels[i]).append('.');
        }
        // Drops the '.' appended after the last label.
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }
    private String[] findMatchingRule(String[] domainLabels) {
        // The plain get skips the atomic operation once reading has started; only the thread whose
        // compareAndSet succeeds performs the read.
        if (!readStarted.get() && readStarted.compareAndSet(false, true)) {
            // If no other thread has started reading, then start reading in this thread.
            readListsWithRetry();
        } else {
            // Block until another thread has finished reading.
            try {
                readLatch.await();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt(); // Retain interrupted status.
            }
        }

        // Expect the lists to be read.
        synchronized (this) {
            // Reached after a failed or missing read, or when the wait was interrupted before
            // loading finished.
            if (publicSuffixBytes == null) {
                throw new IllegalStateException(
                        XorCipher.xorDecodeToString(new byte[]{}, ""));
            }
        }

        // Labels are compared as UTF-8 bytes, the same byte order binarySearchRule expects the
        // blocks to be sorted in.
        byte[][] domainLabelsUtf8Bytes = new byte[domainLabels.length][];
        for (int i = 0; i < domainLabels.length; i++) {
            domainLabelsUtf8Bytes[i] = domainLabels[i].getBytes(IoUtils.UTF_8);
        }

        // Look for exact matches, starting at the leftmost label.
        String exactMatch = null;
        // Index 0 covers all labels and each later index drops the leftmost one, so the first hit
        // is the longest exact rule.
        for (int i = 0; i < domainLabelsUtf8Bytes.length; i++) {
            exactMatch = binarySearchRule(publicSuffixBytes, domainLabelsUtf8Bytes, i);
            if (exactMatch != null) break;
        }

        // Look for a match for a wildcard rule.
        String wildcardMatch = null;
        // clone copies only the outer array, so replacing slots here leaves the labels intact for
        // the exception search. Labels are starred from left to right, and the last label is never
        // starred.
        if (domainLabelsUtf8Bytes.length > 1) {
            byte[][] labels = domainLabelsUtf8Bytes.clone();
            for (int i = 0; i < labels.length - 1; i++) {
                labels[i] = wildcardRule;
                wildcardMatch = binarySearchRule(publicSuffixBytes, labels, i);
                if (wildcardMatch != null) break;
            }
        }

        // Exception rules only apply to wildcard rules, so only try it if we matched a wildcard.
        String exception = null;
        if (wildcardMatch != null) {
            // Uses the same longest-first scan over the original labels and stops before the last
            // label.
            for (int i = 0; i < domainLabelsUtf8Bytes.length - 1; i++) {
                exception = binarySearchRule(exceptionBytes, domainLabelsUtf8Bytes, i);
                if (exception != null) break;
            }
        }

        String[] rule;
        if (exception != null) {
            // The string from XorCipher.xorDecodeToString is prepended before splitting;
            // registrableDomain recognises exception rules only by exceptionMarker as their first
            // character.
            exception = XorCipher.xorDecodeToString(new byte[]{}, "") + exception;
            rule = exception.split(XorCipher.xorDecodeToString(new byte[]{}, ""));

        } else if (exactMatch == null && wildcardMatch == null) {
            rule = defaultRule;
        } else {
            String[] exactRuleLabels = exactMatch != null
                    ? exactMatch.split(XorCipher.xorDecodeToString(new byte[]{}, "")) : emptyRules;

            String[] wildcardRuleLabels = wildcardMatch != null
                    ? wildcardMatch.split(XorCipher.xorDecodeToString(new byte[]{}, "")) : emptyRules;

            // The rule with more labels wins, and a tie goes to the wildcard rule. Example: an
            // exact rule of 2 labels against a wildcard rule of 3 labels yields the wildcard rule.
            rule = exactRuleLabels.length > wildcardRuleLabels.length
                    ? exactRuleLabels
                    : wildcardRuleLabels;
        }
        return rule;
    }
    // Binary search over newline-separated rules for the labels starting at labelIndex.
    private static String binarySearchRule(byte[] bytesToSearch, byte[][] labels, int labelIndex) {
        int lo = 0;
        int hi = bytesToSearch.length;
        int mid;
        while (lo < hi) {
            // mid may land inside an entry; the backward scan finds where that entry starts.
            mid = (lo + hi) / 2;
            // Search for a '\n' that marks the start of a value.
            // Don't go back past the start of the array.
            while (mid > -1 && bytesToSearch[mid] != '\n') {
                mid--;
            }
            // Move the mid pointer forward until it is after '\n'.
            mid++;

            // Find the end of the value
            int end = 1;
            // end starts at 1 because every entry holds at least one byte before its newline.
            while (bytesToSearch[mid + end] != '\n') {
                end++;
            }
            // This equals end, the entry's length without its newline.
            int publicSuffixLength = mid + end - mid;
            int compareResult;
            int currentLabelIndex = labelIndex;
            int currentLabelByteIndex = 0;
            int publicSuffixByteIndex = 0;

            boolean expectDot = false;
            while (true) {
                int byte0;
                // Between labels a '.' is supplied here instead of being read from the label
                // bytes.
                if (expectDot) {
                    byte0 = '.';
                    expectDot = false;
                } else {
                    byte0 = labels[currentLabelIndex][currentLabelByteIndex] & 0xff;
                }
                int byte1 = bytesToSearch[mid + publicSuffixByteIndex] & 0xff;
                compareResult = byte0 - byte1;
                if (compareResult != 0) {
                    break;
                }
                publicSuffixByteIndex++;
                currentLabelByteIndex++;
                // The entry is used up with every byte equal so far, and the leftover count below
                // decides the order.
                if (publicSuffixByteIndex == publicSuffixLength) {
                    break;
                }
                if (labels[currentLabelIndex].length == currentLabelByteIndex) {
                    // We've exhausted our current label. Either there are more labels to compare, in which
                    // case we expect a dot as the next character. Otherwise, we've checked all our labels.
                    if (currentLabelIndex == labels.length - 1) {
                        break;
                    } else {
                        currentLabelIndex++;
                        // Set to -1 so that the increment after the supplied dot lands on the new
                        // label's first byte.
                        currentLabelByteIndex = -1;
                        expectDot = true;
                    }
                }
            }

            // Lower labels continue the search to the left of this entry's start; higher labels
            // resume just past its newline.
            if (compareResult < 0) {
                hi = mid - 1;
            } else if (compareResult > 0) {
                lo = mid + end + 1;
            } else {
                // All compared bytes are equal, so the side with bytes left over is longer and
                // sorts after the other. Example: label "ab" against entry "a" leaves 1 label byte
                // and 0 entry bytes, so the search moves right.
                int publicSuffixBytesLeft = publicSuffixLength - publicSuffixByteIndex;
                int labelBytesLeft = labels[currentLabelIndex].length - currentLabelByteIndex;
                for (int i = currentLabelIndex + 1; i < labels.length; i++) {
                    labelBytesLeft += labels[i].length;
                }
                if (labelBytesLeft < publicSuffixBytesLeft) {
                    hi = mid - 1;
                } else if (labelBytesLeft > publicSuffixBytesLeft) {
                    lo = mid + end + 1;
                } else {
                    return new String(bytesToSearch, mid, publicSuffixLength, IoUtils.UTF_8);
                }
            }
        }
        return null;
    }
    /**
     * Installs both blocks and opens the latch; since readStarted becomes true, later
     * findMatchingRule calls skip reading the resource.
     */
    void setLists(byte[] publicSuffixListBytes, byte[] exceptionListBytes) {
        this.publicSuffixBytes = publicSuffixListBytes;
        this.exceptionBytes = exceptionListBytes;
        readStarted.set(true);
        readLatch.countDown();
    }
}
