package com.dratetia.support.photomaster;

/**
 * The error a photo screen hands back to its caller (under the "exception" extra, result code
 * 4444); code 3 is a denied permission.
 */
public class CLPMException extends Exception {
    public final int code;

    public CLPMException(int code, String message) {
        super(message);
        this.code = code;
    }
}
