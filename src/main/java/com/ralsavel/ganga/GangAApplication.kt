package com.ralsavel.ganga

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralsavel.ganga.api.service.ServiceApi
import com.ralsavel.ganga.api.storage.StorageApi
import com.ralsavel.ganga.api.user.UserApi
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.system.CertificateStoreSto
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.util.Environment
import com.ralsavel.ganga.util.getPrefString
import com.ralsavel.ganga.util.savePrefString
import com.ralsavel.ganga.util.RetrofitClient

/**
 * Process-wide lifecycle observer that also holds the API wrappers, which are rebuilt whenever the
 * environment changes.
 */
class GangAApplication : Application(), DefaultLifecycleObserver {

    companion object {
        @Volatile
        private var appContext: Context? = null

        /**
         * 어디서나 접근 가능한 전역 Application Context
         */
        fun applicationContext(): Context {
            // Throws if called before onCreate has stored the context.
            return appContext ?: throw IllegalStateException("Application context not initialized")
        }

        fun getInstance(): GangAApplication {
            // The cast holds because the stored context is this Application instance.
            return applicationContext() as GangAApplication
        }
    }

    /**
     * Assigned only in changeEnvironment, so reading these before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storageApi: StorageApi
    lateinit var serviceApi: ServiceApi
    lateinit var userApi: UserApi
    var currEnv: Environment = Environment.PROD // 초기값
    var isAppForeground = false

    override fun onCreate() {
        super<Application>.onCreate()

        // ✅ 전역 Context 초기화
        appContext = applicationContext

        // The process lifecycle tracks the whole app, so the foreground flag is not tied to any
        // single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        val strEnv = this.getPrefString("last_system_env")
        // An empty or unknown stored name falls back to PROD.
        if (strEnv == Environment.PROD.envName) changeEnvironment(Environment.PROD)
        else if (strEnv == Environment.DEV.envName) changeEnvironment(Environment.DEV)
        else changeEnvironment(Environment.PROD)
    }


    /**
     * 환경변수를 변경한다. 아래의 작업을 수행함
     *
     * 1. 설정된 환경변수에 따라 필요 정보 설정
     * 2. 로컬 저장소에 있는 인증서 정보 렉에 올리기
     * 3. Retrofit 생성 및 API 서비스 객체 생성
     */
    fun changeEnvironment(env: Environment) {
        // 환경변수 적용하기
        currEnv = env
        // Persisted first so the next launch restores the same environment in onCreate.
        this.savePrefString("last_system_env", currEnv.envName)

        // AppEnvSto 정보 업데이트하기
        var strEnvValues = ""
        if (currEnv == Environment.PROD) {
            strEnvValues = this.getPrefString("prod_app_env")
        } else if (currEnv == Environment.DEV) {
            strEnvValues = this.getPrefString("dev_app_env")
        }

        // Stored JSON is loaded first, and the fixed fields below overwrite whatever it held.
        // ready is set only after all of them.
        AppEnvSto.fromJson(strEnvValues)
        AppEnvSto.userLevel = UserLevelEo.GUEST
        AppEnvSto.os = "android"
        AppEnvSto.osVersion = getOsVersion()
        AppEnvSto.networkType = getNetworkType()
        AppEnvSto.installedAppVersion = getInstalledAppVersion()
        AppEnvSto.solutionType = "ganga"
        AppEnvSto.solutionName = "강의하는 아이들"
        // Uses the domain loaded from the stored JSON. The certificate step below may replace it,
        // but this value is not recomputed.
        AppEnvSto.domain = getClgDomain()
        AppEnvSto.agent = getAgent()
        AppEnvSto.isReady = true

        // 로컬 저장소에 있는 디바이스 값 렉에 설정하기
        val strCertData = CertificateStoreSto.readLocalCertificateFileText()
        // Empty text skips this step. A parse error is only logged, so the values set above stay
        // in place.
        if (strCertData != "") {
            try {
                val certData = Gson().fromJson(strCertData, JsonObject::class.java)
                val deviceUniqKey = certData.get("device_uniq_key")?.asString ?: ""
                val domain = certData.get("domain")?.asString ?: ""

                // Blank fields never overwrite the existing values.
                if (deviceUniqKey != "") {
                    AppEnvSto.deviceId = deviceUniqKey
                }
                if (domain != "") {
                    AppEnvSto.domain = domain
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // RetrofitClient 정보 업데이트 하기
        RetrofitClient.updateRetrofit(env)
        // Must follow updateRetrofit so the wrappers get the interfaces for the new environment.
        storageApi = StorageApi(RetrofitClient.getStorageApiInterface())
        serviceApi = ServiceApi(RetrofitClient.getServiceApiInterface())
        userApi = UserApi(RetrofitClient.getUserApiInterface())
    }


    /**
     * 클라이언트의 도메인을 반환한다.
     * 등록된 도메인의 첫 번째 부분을 세부 도메인으로 사용하며, 없으면 www를 사용한다.
     *
     * @return {String} 클라이언트의 도메인 정보
     */
    private fun getClgDomain(): String {
        val subDomain: String = if (AppEnvSto.domain == "") {
            "www"
        } else {
            // For "abc.example.com", "abc" replaces "{subDomain}" in clgDomain.
            AppEnvSto.domain.split(".").firstOrNull() ?: "www"
        }

        val clgDomain = currEnv.clgDomain
        return clgDomain.replace("{subDomain}", subDomain)
    }


    /**
     * 웹의 전체 URL을 생성해서 반환한다.
     *
     * @param {String} url URL path값
     * @return {String} 전체 URL
     */
    fun getWebFullUrl(url: String): String {
        // 등록된 세부 도메인과 관계없이 웹 URL에는 항상 "branch"를 사용한다.
        val subDomain = "branch"
        val webBaseUrl = currEnv.webBaseUrl
        val parseWebBaseUrl = webBaseUrl.replace("{subDomain}", subDomain)

        return parseWebBaseUrl + url
    }

    /**
     * API의 전체 URL을 생성해서 반환한다.
     *
     * @param {String} url URL path값
     * @return {String} 전체 URL
     */
    fun getApiFullUrl(url: String): String {
        // No separator is added, so the path is appended exactly as given.
        return currEnv.apiBaseUrl + url
    }

    /**
     * 자원서버의 전체 URL을 생성해서 반환한다.
     *
     * @param {String} url URL path값
     * @return {String} 전체 URL
     */
    fun getFileServerFullUrl(url: String) : String {
        return currEnv.fileServerBaseUrl + url
    }

    /**
     * OS 버전을 반환한다.
     *
     * @return {String} 클라이언트의 OS 버전
     */
    private fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 네트워크의 종류를 반환한다.
     *
     * @return {String} 3g, lte, wifi, etc
     */
    private fun getNetworkType(): String {
        return "wifi"
    }

    /**
     * 유저에이전트 값을 가져와서 반환한다.
     *
     * @return {String} 현재 구동되는 클라이언트의 유저에이전트 값
     */
    private fun getAgent(): String {
        // The result has the shape "vmName/vmVersion (osName osVersion; U; Android release; model
        // Build/id)".
        val builder = StringBuilder(64)

        // VM 정보
        val vmName = System.getProperty("java.vm.name") ?: "Dalvik"
        val vmVersion = System.getProperty("java.vm.version") ?: "unknown"
        builder.append(vmName).append("/").append(vmVersion)

        // OS 정보
        val osName = System.getProperty("os.name") ?: "Linux"
        val osVersion = System.getProperty("os.version") ?: "unknown"
        builder.append(" (").append(osName).append(" ").append(osVersion)

        // 안드로이드 버전 및 Build 정보
        builder.append("; U; Android ")
        val release = Build.VERSION.RELEASE ?: "?.?"
        builder.append(if (release.isNotEmpty()) release else "?.?")

        // 모델명 추가 (릴리즈일 때만)
        if (Build.VERSION.CODENAME == "REL") {
            val device = Build.MODEL
            if (!device.isNullOrEmpty()) {
                builder.append("; ").append(device)
            }
        }

        // Build ID 추가
        val id = Build.ID
        if (!id.isNullOrEmpty()) {
            builder.append(" Build/").append(id)
        }

        builder.append(")")
        return builder.toString()
    }

    /**
     * 설치된 앱 버전을 가져와서 반환한다.
     *
     * @return {String} 현재 설치된 앱 버전
     */
    fun getInstalledAppVersion(): String {
        // A null versionName is reported as "0.0".
        return packageManager.getPackageInfo(packageName, 0).versionName ?: "0.0"
    }


    /*
     * 앱포그라운드 상태 변화에 따른 액션 처리
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This flag decides whether an incoming push is broadcast in-app or shown as a
        // notification.
        isAppForeground = true
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isAppForeground = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }


    /*
     * FCM 메시지 수신처리
     */
    /*
     * 앱의 FCM ID가 생성 될 때 로컬 데이터 업데이트 처리한다.
     */
    fun onCreatedNewFcmID(newFcmId: String) {
        AppEnvSto.fcmId = newFcmId
        // Saved under the key for the current environment, so changeEnvironment reloads this FCM
        // ID on the next launch.
        val strObj = AppEnvSto.toJsonForPrefSave(AppEnvSto.autoLogin)

        if (currEnv == Environment.PROD) {
            this.savePrefString("prod_app_env", strObj)
        } else if (currEnv == Environment.DEV) {
            this.savePrefString("dev_app_env", strObj)
        }
    }

    fun onReceiveFcmMessage(message:String, payloadJson:String) {
        // 앱이 포그라운드 일때와 그렇지 않을때의 처리 방법 분기
        if(isAppForeground) {
            val intent = Intent("ACTION_RECEIVE_PUSH_MESSAGE")
            intent.putExtra("receivePushMessage", message)
            intent.putExtra("receivePushPayloadJson", payloadJson)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {
            alertFCMMessageToView(message, payloadJson)
        }

    }

    /**
     * FCM 메시지를 수신했을때의 동작 액션처리
     */
    private fun alertFCMMessageToView(message:String, payloadJson:String) {
        val CHANNEL_ID = "com.ralsavel.ganga"
        val intent = Intent(this, MainActivity::class.java).apply{
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("receivePushMessage", message)
            putExtra("receivePushPayloadJson", payloadJson)
        }
        // Android 12+ requires an explicit mutability flag on PendingIntents. FLAG_UPDATE_CURRENT
        // puts this push's extras into a PendingIntent left by an earlier, untapped one.
        val receivePushPendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.noti_icon)
            .setContentTitle("강의하는 아이들")
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(notiSound)
            .setContentIntent(receivePushPendingIntent)

        val manager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels are required from Android O. Creating an existing channel again leaves its
        // user-changed settings in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "강의하는 아이들"
            val descriptionText = "강의하는 아이들 알림입니다."
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
                enableLights(true)
                lightColor = Color.GREEN
                enableVibration(true)
                vibrationPattern = longArrayOf(100, 200, 100, 200)
                lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
            }
            manager.createNotificationChannel(channel)
        }

        // With the fixed ID, each new push replaces the previous notification instead of stacking.
        manager.notify(999, builder.build())
    }
}
