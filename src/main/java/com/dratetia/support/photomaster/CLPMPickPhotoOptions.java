package com.dratetia.support.photomaster;

import java.io.Serializable;

/**
 * Limits of one photo pick. maxSelectable (else maxVideoSelectable) caps each tap; minCount,
 * maxCount and exactCount are checked when the pick is confirmed. 0 turns a limit off.
 */
public class CLPMPickPhotoOptions implements Serializable {
    public int maxSelectable;
    public int maxVideoSelectable;
    public int minCount;
    public int maxCount;
    public int exactCount;

    public CLPMPickPhotoOptions(Builder builder) {
        maxSelectable = builder.maxCount;
        maxVideoSelectable = builder.maxVideoSelectable;
        minCount = builder.minCount;
        maxCount = builder.maxCount;
        exactCount = builder.exactCount;
    }

    public static class Builder {
        public int minCount;
        public int maxCount;
        public int exactCount;
        public int maxVideoSelectable;
    }
}
