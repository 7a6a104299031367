/*
 * Empty view and presenter pair: the presenter adds no requests to BaseMvpPresenter.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

/*绑定微信页：二维码和说明由启动参数带入，不请求接口*/
interface BindWcContract {

    interface BindWcView : BaseMvpView

    class BindWcPresenter(v: BindWcView) : BaseMvpPresenter<BindWcView>(v)
}
