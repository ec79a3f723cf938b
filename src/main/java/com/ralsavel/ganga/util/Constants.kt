/*
 * Names the commands that the page and the app exchange through the bridge. Each constant's cmd
 * string is spelled exactly like the constant's own name, so the text the page sends, such as
 * "PLAY_VIDEO", equals both of them, and renaming one side alone separates them.
 */
package com.ralsavel.ganga.util

object Constants {
    /** Commands exchanged with the web page: AndroidApp.request(cmd, param) and responseFromApp(cmd, json). */
    enum class CMD(val cmd: String) {
        BACK_TO_PARENT("BACK_TO_PARENT"),
        SIGNAL("SIGNAL"),
        QRCODE_SCAN("QRCODE_SCAN"),
        RECEIVE_PUSH_MESSAGE("RECEIVE_PUSH_MESSAGE"),
        MUST_APP_UPDATE("MUST_APP_UPDATE"),
        NAVIGATE_PAGE("NAVIGATE_PAGE"),
        SET_PAGE_TITLE("SET_PAGE_TITLE"),
        PLAY_LECTURE("PLAY_LECTURE"),
        PLAY_VIDEO("PLAY_VIDEO"),
        PRESTUDY_RECORD("PRESTUDY_RECORD"),
        GET_APP_ENV("GET_APP_ENV"),
        SET_APP_ENV("SET_APP_ENV"),
        CHANGE_APP_ENV("CHANGE_APP_ENV"),
        SET_APP_ENV_AND_WAIT_COMPLETE("SET_APP_ENV_AND_WAIT_COMPLETE"),
        CS_DATA_CHANGE("CS_DATA_CHANGE"),
        CERTIFICATE_COMMAND("CERTIFICATE_COMMAND"),
        SEND_PUSH_MESSAGE("SEND_PUSH_MESSAGE")
    }
}
