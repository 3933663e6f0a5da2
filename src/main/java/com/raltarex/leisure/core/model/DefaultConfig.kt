/*
 * Mutable config holder with two buttons, each an ActionData plus DefaultData title and url, then
 * a group of wait_nl text and flag entries and a header image entry. Every field starts as its own
 * non-null default instance.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class DefaultConfig {
    var btn_1_action: ActionData = ActionData()
    var btn_1_title: DefaultData = DefaultData()
    var btn_1_url: DefaultData = DefaultData()
    var btn_2_action: ActionData = ActionData()
    var btn_2_title: DefaultData = DefaultData()
    var btn_2_url: DefaultData = DefaultData()
    var wait_nl_confirmation_text: DefaultData = DefaultData()
    var wait_nl_detail_btn: DefaultData = DefaultData()
    var wait_nl_detail_description: DefaultData = DefaultData()
    var wait_nl_detail_title: DefaultData = DefaultData()
    /**
     * Stored as DefaultData like the text entries, not as a Boolean.
     */
    var wait_nl_enabled: DefaultData = DefaultData()
    var wait_nl_error_no_reservation: DefaultData = DefaultData()
    var wait_nl_error_no_reservation_cancel_btn: DefaultData = DefaultData()
    var wait_nl_error_no_reservation_oke_btn: DefaultData = DefaultData()
    var wait_nl_open_btn: DefaultData = DefaultData()
    var wait_nl_position: DefaultData = DefaultData()
    var wait_nl_success_text: DefaultData = DefaultData()
    var wait_nl_confirmation_no_btn: DefaultData = DefaultData()
    var wait_nl_confirmation_yes_btn: DefaultData = DefaultData()
    var bread_service_header_image: DefaultData = DefaultData()

    /**
     * Nested action description: a type string and a Data payload holding action and detail_page
     * strings, all empty by default.
     */
    class ActionData {
        var type: String = ""
        var data: Data = Data()
        class Data{
            var action: String = ""
            var detail_page: String = ""
        }
    }


}
