/*
 * Makes each animated GIF that Glide loads successfully play a single loop. Failed loads are left
 * to Glide as well, because both callbacks return false.
 */
package com.valvira.measure.ui.activitiesAndFragments

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideReadyListener :
    RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Play the animation only once
        resource.setLoopCount(1)
        // Returning false lets Glide hand the drawable to the target as usual, so the animation
        // still gets displayed.
        return false
    }
}
