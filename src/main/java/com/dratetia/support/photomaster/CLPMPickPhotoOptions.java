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
        /** The photo request these limits belong to. */
        public CLPMTakePhotoOptions.Builder takePhoto;

        /** Keeps the limits consistent: none below 0, minCount not above maxCount. */
        public Builder validate() {
            if (minCount < 0) minCount = 0;
            if (maxCount < 0) maxCount = 0;
            if (exactCount < 0) exactCount = 0;
            if (maxVideoSelectable < 0) maxVideoSelectable = 0;
            if (maxCount > 0 && minCount > maxCount) minCount = maxCount;
            return this;
        }
    }
}
