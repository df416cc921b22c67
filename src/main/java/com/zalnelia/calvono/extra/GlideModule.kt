package com.zalnelia.calvono.extra

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule () {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Only errors are logged by Glide; lower-level request and load messages are dropped.
        builder.setLogLevel(Log.ERROR)
    }
}
