/*
 * A Glide module: applyOptions sets the builder's default decode format, so decoded images use 4
 * bytes per pixel with alpha, and registerComponents adds nothing, leaving Glide's own loaders in
 * place.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Makes Glide prefer ARGB_8888 decoding.
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide) {
    }
}
