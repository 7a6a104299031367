package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 提现结果：money；未绑定微信时（status -100, code 10045）带绑定页 url 和说明 content */
class IncomeResultModle : BaseModle() {
    /**
     * Filled on the unbound-WeChat response described above. Check for null before opening it.
     */
    var url: String? = null
    var content: String? = null
}
