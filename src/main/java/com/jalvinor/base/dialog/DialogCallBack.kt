package com.jalvinor.base.dialog

/**
 * DialogHelper 的按钮回调：确定按钮调用 ok / onNext / positiveCallBack，
 * 取消按钮（或返回键取消）调用 cancle / negativeCallBack，对话框关闭时调用 callBack。
 * 实现方只需覆写用到的方法。
 */
interface DialogCallBack {
    fun ok() {}

    fun onNext() {}

    fun positiveCallBack() {}

    fun cancle() {}

    fun negativeCallBack() {}

    /**
     * Runs after either button or a cancel, because every way of closing dismisses the dialog.
     */
    fun callBack() {}
}
