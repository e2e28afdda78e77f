package clicklistener

import android.view.View
import com.tormeren.duobao.ui.login.LoginActivity

/**
 * Launches the LoginActivity with the context of the given view.
 */
object LoginNavigator {

    /**
     * Lets Java callers write LoginNavigator.goToLogin without going through INSTANCE.
     */
    @JvmStatic
    fun goToLogin(view: View, tag: String) {
        LoginActivity.Launcher.start(view.context)

    }
}
