/*
 * Drives one animator update listener in a mode the constructor picks. For either bar type it
 * truncates the animated Float to an Int, writes it as the layout x, and asks that bar's window
 * manager to relayout it. For a callback it passes on the animation fraction rather than the
 * value.
 */
package _sg.anim

import android.animation.ValueAnimator
import com.ssy185.sdk.feature.floatview.GmDorvoBex
import com.ssy185.sdk.feature.floatview.GmRecordDorvoBex

/**
 * kind picks the target: 0 GmDorvoBex, 1 GmRecordDorvoBex, 2 a callback.
 */
class AnimationUpdater private constructor(
    private val kind: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    constructor(bar: GmDorvoBex) : this(0, bar)
    constructor(bar: GmRecordDorvoBex) : this(1, bar)
    constructor(call: (Float) -> Unit) : this(2, call)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // The animator must produce Float values, and toInt truncates, so 12.9f places the
                // view at x = 12.
                val x = (animator.animatedValue as Float).toInt()
                val currentParams = (target as GmDorvoBex).params
                currentParams.x = x
                target.windowManager.updateViewLayout(target, currentParams)
            }
            1 -> {
                val x = (animator.animatedValue as Float).toInt()
                val currentParams = (target as GmRecordDorvoBex).params
                currentParams.x = x
                target.windowManager.updateViewLayout(target, currentParams)
            }
            else -> {
                val fraction = animator.animatedFraction
                @Suppress("UNCHECKED_CAST")
                (target as (Float) -> Unit)(fraction)
            }
        }
    }
}
