/*
 * Carries a settable mCode and a private code fixed by the constructor.
 */
package com.jalvinor.login.presenter.modle.bean

class DaoRuBean {
    var mCode: Int = 0
    private val code: Int

    constructor(code: Int) {
        this.code = code
    }
}
