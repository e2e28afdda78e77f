package com.tormeren.duobao.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The asset paths of the running-figure animation on the main head, in playing order.
 */
public final class AnimationFrameList {

    private static final int FRAME_COUNT = 50;
    private static List<String> frames;

    private AnimationFrameList() {
    }

    public static synchronized List<String> getFrames() {
        if (frames == null) {
            List<String> list = new ArrayList<>(FRAME_COUNT);
            for (int i = 0; i < FRAME_COUNT; i++) {
                list.add(String.format(java.util.Locale.US, "person/person_%02d.png", i));
            }
            frames = Collections.unmodifiableList(list);
        }
        return frames;
    }
}
