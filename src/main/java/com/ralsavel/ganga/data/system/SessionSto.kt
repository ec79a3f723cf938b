/*
 * Keeps the time of the last session refresh in memory as a yyyyMMddHHmmss string and treats a
 * non-guest session as valid for four hours after it. Guest users always pass the check, and
 * updating as a guest clears the stored time.
 */
package com.ralsavel.ganga.data.system

import com.ralsavel.ganga.data.user.UserLevelEo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SessionSto {
    private var sessionTime = ""

    fun updateSessionTime(userLevel: UserLevelEo){
        if(userLevel == UserLevelEo.GUEST) {
            sessionTime = ""
            return
        }
        val now = Date()
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        sessionTime = dateFormat.format(now)
    }

    fun clearSession(){
        sessionTime = ""
    }

    fun checkSessionValid(userLevel: UserLevelEo): Boolean{
        if(userLevel == UserLevelEo.GUEST) return true
        val now = Date()
        if(sessionTime == "") return false
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val date = dateFormat.parse(sessionTime) ?: return false
        val diff = now.time - date.time
        val diffSec = diff / 1000
        // Four hours in seconds is 14400, so a refresh at 10:00:00 stays valid through 14:00:00
        // and fails at 14:00:01.
        val expire = 4 * 60 * 60L
        return diffSec <= expire
    }
}
