/*
 * Offers two checks that return false for any input and hold no state; a caller that requires
 * either to pass never goes on.
 */
package app.licensing;

import java.util.Map;

// 许可校验：本项目没有任何许可密钥，所以每次校验都拒绝
public class LicenseManager {

    private static final LicenseManager instance = new LicenseManager();

    public static LicenseManager getInstance() {
        return instance;
    }

    // no key is held here: no signature can be verified
    public boolean verifySignature(String event, String value) {
        return false;
    }

    // no key is held here: no properties can be verified
    public boolean verifyProperties(String event, Map<String, Object> properties) {
        return false;
    }
}
