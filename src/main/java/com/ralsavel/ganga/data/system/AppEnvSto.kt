/*
 * Holds login, user, lecture-setting, last-study and device values as one shared mutable object
 * for the whole process, with defaults that clearAll restores. The two toJson methods flatten
 * those fields into a JSON object, writing enums as their value. toJsonForWeb also carries
 * certInfoBase64Str, and toJsonForPrefSave leaves it out. fromJson reads the pref form back field
 * by field, and a key that is absent leaves the current value in place. Null or blank input
 * instead resets the object through clearAll.
 */
package com.ralsavel.ganga.data.system

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralsavel.ganga.data.lecture.LectureSkipModeEo
import com.ralsavel.ganga.data.lecture.LectureSpeedModeEo
import com.ralsavel.ganga.data.user.DeviceAuthTypeEo
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.data.user.UserStatusEo
import com.ralsavel.ganga.util.CryptoUtil

/**
 * [앱 공통 정보]
 * - 앱 내부 공통으로 사용할 환경 값
 */
object AppEnvSto {

    //region #. JSON 데이터

    /**
     * [자동 로그인]
     * - 초기 로그인 성공 후 앱 접속 시 자동으로 로그인 요청 동작 유무
     */
    var autoLogin: Boolean = false

    /** 학교키 */
    var schoolKey: Long = 0

    /** 학교명 */
    var schoolName: String = ""

    /** 회원키 */
    var userKey: Long = 0

    /** 회원아이디 */
    var userId: String = ""

    /** 회원비번 */
    var userPw: String = ""

    /** 회원레벨 */
    var userLevel: UserLevelEo = UserLevelEo.GUEST

    /** 회원상태 */
    var userStatus: UserStatusEo = UserStatusEo.OK

    /** 회원명 */
    var userName: String = ""

    /** OX퀴즈 답안 바로보기(채점결과만) */
    var showAnswerOXResult: Boolean = true

    /** 스킵 허용여부 */
    var lectureSkipMode: LectureSkipModeEo = LectureSkipModeEo.CAN_NOT_SKIP

    /** 배속 허용여부 */
    var lectureSpeedMode: LectureSpeedModeEo = LectureSpeedModeEo.CAN_NOT_SPEED

    /** 개별 인강설정창 그만보이기 허용한 날짜 */
    var lectureNoAskRequestDate: String = ""

    /** 최종 학습정보 강좌명 */
    var lastCourseName: String = ""

    /** 최종 학습정보 강좌 키 */
    var lastCourseKey: Long = 0

    /** 최종 학습정보 학습단위 키 */
    var lastSUnitKey: Long = 0

    /** 최종 학습정보 강좌회원 키 */
    var lastUserCourseKey: Long = 0

    /** 최종 학습정보 예약 선생님 키 */
    var lastTutorKey: Long = 0

    /** 최종 학습정보 예약 순번 */
    var lastReservedSeq: Long = 0

    /** 최종 학습정보 예약 상태 코드 */
    var lastReservedStatus: Int = 0

    //endregion

    //region #. 간편 인증서 정보(내장 파일 읽은 최신 정보 서버에 요청할때 사용)

    /** Base64 인코딩 문자열 */
    var certInfoBase64Str: String = ""

    //endregion

    /** FCM 식별번호 */
    var fcmId: String = ""

    /** FCM 인증번호 */
    var fcmAuthKey: String = ""

    /** 디바이스 아이디 */
    var deviceId: String = ""

    /** DeviceAuthType */
    var deviceAuthType: DeviceAuthTypeEo = DeviceAuthTypeEo.USER

    /** 접속 기기 OS 타입 */
    var os: String = ""

    /** 디바이스 OS 버전 */
    var osVersion: String = ""

    /** Network 타입 */
    var networkType: String = ""

    /** 설치된 앱 버전 */
    var installedAppVersion: String = ""

    /** 디바이스 SOLUTION 아이디 */
    var solutionType: String = ""

    /** 디바이스 SOLUTION 명 */
    var solutionName: String = ""

    /** 로컬 웹서버 도메인 (http://127.0.0.1:port) */
    var domain: String = ""

    /** WebViewClient userAgent */
    var agent: String = ""

    /** 구동진입 준비상태 */
    var isReady: Boolean = true

    /**
     * [로그인 회원정보 초기화]
     */
    fun clearUserInfo() {
        // Only the level drops to GUEST. userKey, userId, userPw, userName, the school fields and
        // the last-study fields all keep their values.
        userLevel = UserLevelEo.GUEST
    }

    /**
     * [전체 초기화]
     */
    fun clearAll() {
        // Puts each cleared field back to its declared default. certInfoBase64Str and the
        // environment fields os, osVersion, networkType, installedAppVersion, solutionType,
        // solutionName, domain and agent are not touched, so they survive a reset.
        autoLogin = false
        schoolKey = 0
        schoolName = ""
        userKey = 0
        userId = ""
        userPw = ""
        userLevel = UserLevelEo.GUEST
        userStatus = UserStatusEo.OK
        userName = ""
        showAnswerOXResult = true
        lectureSkipMode = LectureSkipModeEo.CAN_NOT_SKIP
        lectureSpeedMode = LectureSpeedModeEo.CAN_NOT_SPEED
        lectureNoAskRequestDate = ""
        lastCourseName = ""
        lastCourseKey = 0
        lastSUnitKey = 0
        lastUserCourseKey = 0
        lastTutorKey = 0
        lastReservedSeq = 0
        lastReservedStatus = 0
        // The FCM values and deviceId are cleared along with the user data, and deviceAuthType
        // goes back to USER.
        fcmId = ""
        fcmAuthKey = ""
        deviceId = ""
        deviceAuthType = DeviceAuthTypeEo.USER
        // isReady goes back to true, its declared default, not to false.
        isReady = true
    }

    /**
     * [WEB JS으로 보낼 쉐어드 문자열로 변환]
     * @param includeUserPw 회원 비밀번호 포함 여부
     */
    fun toJsonForWeb(includeUserPw: Boolean): String {
        // With includeUserPw true, the certificate text is read fresh from the local file through
        // CertificateStoreSto and Base64-encoded. With false, the cached certInfoBase64Str field
        // is sent as it is.
        val gson = Gson()

        // #. Base64 인코딩 문자열
        val certInfoBase64Str = if (includeUserPw) CryptoUtil.encodeBase64(CertificateStoreSto.readLocalCertificateFileText()) else this.certInfoBase64Str

        // In this map, certInfoBase64Str is the local val above, which shadows the field of the
        // same name. userPw becomes "" unless includeUserPw is true. Enum fields are written as
        // their value, which is the form fromJson maps back through fromValue.
        val map = mapOf(
            "autoLogin" to autoLogin,
            "schoolKey" to schoolKey,
            "schoolName" to schoolName,
            "userKey" to userKey,
            "userId" to userId,
            "userPw" to if (includeUserPw) userPw else "",
            "userLevel" to userLevel.value,
            "userStatus" to userStatus.value,
            "userName" to userName,
            "showAnswerOXResult" to showAnswerOXResult,
            "lectureSkipMode" to lectureSkipMode.value,
            "lectureSpeedMode" to lectureSpeedMode.value,
            "lectureNoAskRequestDate" to lectureNoAskRequestDate,
            "lastCourseName" to lastCourseName,
            "lastCourseKey" to lastCourseKey,
            "lastSUnitKey" to lastSUnitKey,
            "lastUserCourseKey" to lastUserCourseKey,
            "lastTutorKey" to lastTutorKey,
            "lastReservedSeq" to lastReservedSeq,
            "lastReservedStatus" to lastReservedStatus,
            "certInfoBase64Str" to certInfoBase64Str,
            "fcmId" to fcmId,
            "fcmAuthKey" to fcmAuthKey,
            "deviceId" to deviceId,
            "deviceAuthType" to deviceAuthType.value,
            "os" to os,
            "osVersion" to osVersion,
            "networkType" to networkType,
            "installedAppVersion" to installedAppVersion,
            "solutionType" to solutionType,
            "solutionName" to solutionName,
            "domain" to domain,
            "agent" to agent,
            "isReady" to isReady
        )

        // mapOf keeps insertion order, so the JSON keys come out in the order listed above.
        return gson.toJson(map)
    }

    /**
     * [SharedPreferences 저장할 문자열로 Json 변환]
     * @param includeUserPw 회원 비밀번호 포함 여부
     */
    fun toJsonForPrefSave(includeUserPw: Boolean): String {
        // A new Gson is built on every call, so no serializer state is kept between calls.
        val gson = Gson()
        // Uses the same keys as toJsonForWeb except certInfoBase64Str, and fromJson reads exactly
        // this key set. When includeUserPw is false, the key "userPw" is still written, as "". A
        // later fromJson therefore sets userPw to "" rather than keeping the in-memory password.
        val map = mapOf(
            "autoLogin" to autoLogin,
            "schoolKey" to schoolKey,
            "schoolName" to schoolName,
            "userKey" to userKey,
            "userId" to userId,
            "userPw" to if (includeUserPw) userPw else "",
            "userLevel" to userLevel.value,
            "userStatus" to userStatus.value,
            "userName" to userName,
            "showAnswerOXResult" to showAnswerOXResult,
            "lectureSkipMode" to lectureSkipMode.value,
            "lectureSpeedMode" to lectureSpeedMode.value,
            "lectureNoAskRequestDate" to lectureNoAskRequestDate,
            "lastCourseName" to lastCourseName,
            "lastCourseKey" to lastCourseKey,
            "lastSUnitKey" to lastSUnitKey,
            "lastUserCourseKey" to lastUserCourseKey,
            "lastTutorKey" to lastTutorKey,
            "lastReservedSeq" to lastReservedSeq,
            "lastReservedStatus" to lastReservedStatus,
            "fcmId" to fcmId,
            "fcmAuthKey" to fcmAuthKey,
            "deviceId" to deviceId,
            "deviceAuthType" to deviceAuthType.value,
            "os" to os,
            "osVersion" to osVersion,
            "networkType" to networkType,
            "installedAppVersion" to installedAppVersion,
            "solutionType" to solutionType,
            "solutionName" to solutionName,
            "domain" to domain,
            "agent" to agent,
            "isReady" to isReady
        )

        // The returned string is the input fromJson expects.
        return gson.toJson(map)
    }

    /**
     * [SharedPreferences JSON 문자열 파싱 저장]
     */
    fun fromJson(jsonStr: String?) {
        // Null, "" or whitespace-only input such as "  " skips parsing and goes to clearAll.
        if (!jsonStr.isNullOrBlank()) {
            val gson = Gson()
            // Malformed JSON makes Gson throw here, before any field is assigned, so the object is
            // left unchanged.
            val obj = gson.fromJson(jsonStr, JsonObject::class.java)

            // Each line uses the same pattern: a missing key makes get return null, and the elvis
            // keeps the current value. An explicit JSON null is a JsonNull, not Kotlin null, so
            // the fallback covers only absent keys. For example, {"userId":"a"} changes userId
            // alone.
            autoLogin = obj.get("autoLogin")?.asBoolean ?: autoLogin
            schoolKey = obj.get("schoolKey")?.asLong ?: schoolKey
            schoolName = obj.get("schoolName")?.asString ?: schoolName
            userKey = obj.get("userKey")?.asLong ?: userKey
            userId = obj.get("userId")?.asString ?: userId
            userPw = obj.get("userPw")?.asString ?: userPw
            // Stored enum codes are read as Int and turned back into enum constants through
            // fromValue.
            userLevel = obj.get("userLevel")?.let { UserLevelEo.fromValue(it.asInt) } ?: userLevel
            userStatus = obj.get("userStatus")?.let { UserStatusEo.fromValue(it.asInt) } ?: userStatus
            userName = obj.get("userName")?.asString ?: userName
            showAnswerOXResult = obj.get("showAnswerOXResult")?.asBoolean ?: showAnswerOXResult
            lectureSkipMode = obj.get("lectureSkipMode")?.let { LectureSkipModeEo.fromValue(it.asInt) } ?: lectureSkipMode
            lectureSpeedMode = obj.get("lectureSpeedMode")?.let { LectureSpeedModeEo.fromValue(it.asInt) } ?: lectureSpeedMode
            lectureNoAskRequestDate = obj.get("lectureNoAskRequestDate")?.asString ?: lectureNoAskRequestDate
            lastCourseName = obj.get("lastCourseName")?.asString ?: lastCourseName
            lastCourseKey = obj.get("lastCourseKey")?.asLong ?: lastCourseKey
            lastSUnitKey = obj.get("lastSUnitKey")?.asLong ?: lastSUnitKey
            lastUserCourseKey = obj.get("lastUserCourseKey")?.asLong ?: lastUserCourseKey
            lastTutorKey = obj.get("lastTutorKey")?.asLong ?: lastTutorKey
            lastReservedSeq = obj.get("lastReservedSeq")?.asLong ?: lastReservedSeq
            // lastReservedStatus is read as Int, while the other last-study keys are read as Long.
            lastReservedStatus = obj.get("lastReservedStatus")?.asInt ?: lastReservedStatus
            fcmId = obj.get("fcmId")?.asString ?: fcmId
            fcmAuthKey = obj.get("fcmAuthKey")?.asString ?: fcmAuthKey
            deviceId = obj.get("deviceId")?.asString ?: deviceId
            // deviceAuthType is read with asString, unlike the other enum fields, which use asInt.
            deviceAuthType = obj.get("deviceAuthType")?.let { DeviceAuthTypeEo.fromValue(it.asString) } ?: deviceAuthType
            // These environment fields are restored from storage when present. clearAll never
            // resets them, so a blank input leaves their old values in memory.
            os = obj.get("os")?.asString ?: os
            osVersion = obj.get("osVersion")?.asString ?: osVersion
            networkType = obj.get("networkType")?.asString ?: networkType
            installedAppVersion = obj.get("installedAppVersion")?.asString ?: installedAppVersion
            solutionType = obj.get("solutionType")?.asString ?: solutionType
            solutionName = obj.get("solutionName")?.asString ?: solutionName
            domain = obj.get("domain")?.asString ?: domain
            agent = obj.get("agent")?.asString ?: agent
            // isReady is read last. It falls back to its current value, which is true after
            // clearAll or at startup.
            isReady = obj.get("isReady")?.asBoolean ?: isReady
        } else {
            // An empty stored string counts as "no saved state", and every field clearAll covers
            // returns to its default.
            clearAll()
        }
    }

}
