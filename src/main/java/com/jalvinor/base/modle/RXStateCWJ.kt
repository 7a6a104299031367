package com.jalvinor.base.modle

/** RxBus 事件：101232 刷新文章列表；1 / 2 分享小尾巴 / 群小尾巴已取到 */
class RXStateCWJ(var state1: Int) {
    /**
     * type is just another name for state1.
     */
    val type: Int
        get() = state1
}
