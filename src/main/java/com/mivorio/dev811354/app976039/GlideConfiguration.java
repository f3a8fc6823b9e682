package com.mivorio.dev811354.app976039;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // PREFER_ARGB_8888 favours four bytes per pixel with full colour depth and alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
