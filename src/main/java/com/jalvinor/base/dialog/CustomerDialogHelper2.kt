package com.jalvinor.base.dialog

/**
 * 与 CustomerDialogHelper 相同，另持有一个对话框，可与之同时显示
 */
object CustomerDialogHelper2 : ViewDialogHelper()
