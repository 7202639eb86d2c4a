package net;

import java.util.regex.Pattern;

public final class AddressUtil {

    // An IPv6 literal holds a colon; an IPv4 literal is digits and dots only.
    private static final Pattern IP_ADDRESS = Pattern.compile(
            "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private AddressUtil() {
    }

    public static boolean isIpAddress(String host) {
        return IP_ADDRESS.matcher(host).matches();
    }
}
