/*
 * Holds a shared 62-character alphabet of digits and letters and one shared Random instance.
 */
package com.tormeren.duobao.utils;

import java.util.Random;

public class RandomUtils {
    public static char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    public static Random RANDOM = new Random();

}
