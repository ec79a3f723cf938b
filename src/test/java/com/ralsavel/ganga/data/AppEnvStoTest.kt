/*
 * Saves the environment settings under the PROD preference key, clears them from memory, then lets
 * changeEnvironment(PROD) reload them, and checks which fields survive the round trip.
 */
package com.ralsavel.ganga.data

import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.data.lecture.LectureSkipModeEo
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.user.DeviceAuthTypeEo
import com.ralsavel.ganga.data.user.UserStatusEo
import com.ralsavel.ganga.util.Environment
import com.ralsavel.ganga.util.savePrefString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppEnvStoTest {
    @Test
    fun savedEnvIsReadBackWhenTheEnvironmentLoads() {
        AppEnvSto.userKey = 45
        AppEnvSto.userId = "st_777"
        AppEnvSto.userPw = "pw"
        AppEnvSto.userStatus = UserStatusEo.OT
        AppEnvSto.lectureSkipMode = LectureSkipModeEo.CAN_SKIP
        AppEnvSto.deviceAuthType = DeviceAuthTypeEo.FREE
        AppEnvSto.domain = ""
        val app = GangAApplication.getInstance()
        app.savePrefString("prod_app_env", AppEnvSto.toJsonForPrefSave(false))
        // Clearing first proves that the values asserted below come from the saved JSON and not
        // from what was still in memory.
        AppEnvSto.clearAll()

        app.changeEnvironment(Environment.PROD)

        assertEquals(45L, AppEnvSto.userKey)
        assertEquals("st_777", AppEnvSto.userId)
        // The password does not come back through this save and load, so it reads as empty.
        assertEquals("", AppEnvSto.userPw)
        assertEquals(UserStatusEo.OT, AppEnvSto.userStatus)
        assertEquals(LectureSkipModeEo.CAN_SKIP, AppEnvSto.lectureSkipMode)
        assertEquals(DeviceAuthTypeEo.FREE, AppEnvSto.deviceAuthType)
        // An empty saved domain is filled in with the PROD domain when the environment loads.
        assertEquals("www.localhost", AppEnvSto.domain)
    }
}
