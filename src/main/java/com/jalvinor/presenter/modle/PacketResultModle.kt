/*
 * Adds one nullable money string to BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 发财树：get_pack 领取结果 */
class PacketResultModle : BaseModle() {
    var money: String? = null
}
