package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 每日收益：everyday_detail */
class IncomeRecordModle2 : BaseModle()
