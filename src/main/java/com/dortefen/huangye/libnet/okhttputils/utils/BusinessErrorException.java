/*
 * Checked exception that carries only a detail message, passed straight to Exception.
 */
package com.dortefen.huangye.libnet.okhttputils.utils;

public class BusinessErrorException extends Exception {

    public BusinessErrorException(String detailMessage) {
        super(detailMessage);
    }

}
