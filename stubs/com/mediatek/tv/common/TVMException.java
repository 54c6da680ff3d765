// Stand-in for the MediaTek TV framework's checked exception (host part).
package com.mediatek.tv.common;

public class TVMException extends Exception {
    public TVMException(String message) {
        super(message);
    }
}
