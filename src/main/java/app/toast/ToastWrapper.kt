/*
 * Builds a Toast whose view comes from a TipView, which also supplies its gravity, offsets and
 * duration. create returns the configured toast wrapped for later use, while show builds one and
 * displays it at once; both use DEFAULT_CREATOR when no creator is given.
 */
package app.toast

import android.content.Context
import android.widget.Toast

/**
 * 带有自定义view的Toast
 */
class ToastWrapper private constructor(val toast: Toast) {

    companion object {

        val DEFAULT_CREATOR = DefaultTipView()

        @JvmOverloads
        fun create(context: Context, text: String, creator: TipView = DEFAULT_CREATOR): ToastWrapper {
            val toast = Toast(context)
            toast.view = creator.createView(context, text)
            toast.setGravity(creator.gravity, creator.horizontalMargin, creator.verticalMargin)

            // No else branch is needed because Duration is sealed and has only these two objects.
            val duration = when (creator.duration) {
                ToastWrapper.Duration.Long -> Toast.LENGTH_LONG
                ToastWrapper.Duration.Short -> Toast.LENGTH_SHORT
            }
            toast.duration = duration
            return ToastWrapper(toast)
        }

        @JvmOverloads
        fun show(context: Context, text: String, creator: TipView = DEFAULT_CREATOR) {
            ToastWrapper.create(context, text, creator).toast.show()
        }
    }

    sealed class Duration {
        object Short : Duration()
        object Long : Duration()
    }
}
