package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 分享记录按钮开关：share_record_button */
class ShareOpenModle : BaseModle()
