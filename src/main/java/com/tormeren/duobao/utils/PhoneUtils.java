/*
 * Masks the middle four digits of an exactly 11-digit string, for example 13812345678 becomes
 * 138****5678. Any other input is returned unchanged.
 */
package com.tormeren.duobao.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    static {
        Pattern.compile("[#%&+=?\\s]");
    }

    public static String maskPhone(String str) {
        if (Pattern.compile("(^\\d{11}$)").matcher(str).matches()) {
            return str.substring(0, 3) +"****"+ str.substring(7, 11);
        } else {
            return str;
        }
    }

}
