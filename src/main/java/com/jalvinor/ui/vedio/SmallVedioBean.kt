/*
 * Plain holder for a small video's id, picture and title, defaulting to 0 and null.
 */
package com.jalvinor.ui.vedio

class SmallVedioBean {
    var vedio_id: Int = 0
    var vedio_picture: String? = null
    var vedio_title: String? = null
}
