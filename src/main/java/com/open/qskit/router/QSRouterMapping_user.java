/*
 * Registers the sign-in and sign-up routes. Both send the request to the login activity's starter
 * and share one extras object that declares mark as a boolean extra.
 */
package com.open.qskit.router;

import com.valneno.smileback.user.login.activity.JDLoginActivity;

public final class QSRouterMapping_user {

    public static final void map() {
        final QSExtraTypes signIn_signUpExtra = new QSExtraTypes();
        // Splitting "mark" on commas yields the one-element array {"mark"}; more names could be
        // listed comma-separated.
        signIn_signUpExtra.setBooleanExtra("mark".split(","));

        // Both routes hold the same QSExtraTypes instance, so changing it would affect both.
        QSRouters.INSTANCE.map("/sign_in", new QSMethodInvoker() {
            @Override
            public void invoke(QSRouterRequest r) {
                JDLoginActivity.Companion.startLogin(r);
            }
        }, signIn_signUpExtra, false, 1);
        QSRouters.INSTANCE.map("/sign_up", new QSMethodInvoker() {
            @Override
            public void invoke(QSRouterRequest r) {
                JDLoginActivity.Companion.startLogin(r);
            }
        }, signIn_signUpExtra, false, 1);
    }
}
