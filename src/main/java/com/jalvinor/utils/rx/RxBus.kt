/*
 * Relays posted events through one publish processor that is serialized, so events can be posted
 * from any thread. Subscribers receive only events posted after they subscribe, filtered by class.
 */
package com.jalvinor.utils.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * 事件总线：post 发送事件，toFlowable 按事件类型订阅
 */
object RxBus {
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> = bus.ofType(eventType)
}
