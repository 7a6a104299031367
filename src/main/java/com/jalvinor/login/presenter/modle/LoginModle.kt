/*
 * Login reply: the base envelope plus an optional data object that carries the session token.
 */
package com.jalvinor.login.presenter.modle

import com.jalvinor.base.modle.BaseModle

class LoginModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var token: String? = null
    }
}
