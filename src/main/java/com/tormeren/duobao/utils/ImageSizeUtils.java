/*
 * Reads the width and height written into an image URL as a "digits_digits." fragment, using the
 * first such fragment found. It returns an ImageSize whose fields keep their defaults when the URL
 * is empty, has no such fragment or fails to parse.
 */
package com.tormeren.duobao.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import image.BaseImageUtils;
import image.ImageSize;

/**
 * 获取图片url上的尺寸
 */
public class ImageSizeUtils extends BaseImageUtils {

    /**
     * 包含宽高信息的正则匹配
     *
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    static {
        Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");
    }

    /**
     *  根据url获得图片尺寸
     */
    public static ImageSize parseSize(String url) {
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = SIZE_PATTERN.matcher(url);
            if (matcher.find()) {
                String temp = matcher.group();
                String[] sizes = temp.split("_");
                try {
                    imageSize.width = Integer.valueOf(sizes[0]);
                    // The match keeps its trailing dot, so for "a/640_480.jpg" the parts are "640"
                    // and "480.". Float parses "480." to 480, where Integer would throw.
                    imageSize.height = Float.valueOf(sizes[1]).intValue();
                } catch (Exception ignored) {
                }
            }
        }
        return imageSize;
    }
}
