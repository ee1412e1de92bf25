/*
 * An RxJava Consumer that, whatever Boolean it receives (even null), opens MainActivity and
 * finishes the given WelcomeActivity.
 */
package cn.drarovik.ccstudentsclient.business.main

import android.content.Intent

import io.reactivex.functions.Consumer

class StartMainOnAccept(private val activity: WelcomeActivity) : Consumer<Boolean> {
    override fun accept(b: Boolean?) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
