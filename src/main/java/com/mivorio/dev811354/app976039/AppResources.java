package com.mivorio.dev811354.app976039;

public final class AppResources {
    public static final class Styleable {
        /**
         * Indices: 0 aspectMode, 1 heightRatio, 2 resizeParent, 3 widthRatio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
