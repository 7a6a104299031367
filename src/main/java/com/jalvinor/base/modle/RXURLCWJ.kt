package com.jalvinor.base.modle

/** RxBus 事件：切换到备用服务器地址（ApiManager 收到后改用 BASE_URL_2） */
class RXURLCWJ
