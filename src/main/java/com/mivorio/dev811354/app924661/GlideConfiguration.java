package com.mivorio.dev811354.app924661;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Makes Glide prefer ARGB_8888 decoding.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(final f_2 builder) {
        // Four bytes per pixel keeps alpha, at twice the memory of RGB_565.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
