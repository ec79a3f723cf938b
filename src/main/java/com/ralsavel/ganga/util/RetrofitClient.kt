package com.ralsavel.ganga.util

import com.ralsavel.ganga.api.service.ServiceApiInterface
import com.ralsavel.ganga.api.storage.StorageApiInterface
import com.ralsavel.ganga.api.user.UserApiInterface
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit클라이언트 초기화와 관리
 */
object RetrofitClient {

    /**
     * These are lateinit. Any getter called before updateRetrofit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceRetrofit: Retrofit
    private lateinit var storageRetrofit: Retrofit

    private lateinit var _serviceApiInterface: ServiceApiInterface
    private lateinit var _storageApiInterface: StorageApiInterface
    private lateinit var _userApiInterface: UserApiInterface

    /**
     * 환경(Environment)을 기반으로 Retrofit 클라이언트 초기화
     * @param env 환경 설정 (apiBaseUrl과 storageBaseUrl 포함)
     */
    fun updateRetrofit(env: Environment) {

        // StorageApiInterface 생성
        storageRetrofit = Retrofit.Builder()
            .baseUrl(env.storageBaseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        // ScalarsConverterFactory hands bodies back as raw String, which is what requestApi's
        // Response<String> parses. Retrofit rejects a baseUrl that does not end in "/".
        _storageApiInterface = storageRetrofit.create(StorageApiInterface::class.java)


        // ServiceApiInterface 및 UserApiInterface 생성
        serviceRetrofit = Retrofit.Builder()
            .baseUrl(env.apiBaseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        _serviceApiInterface = serviceRetrofit.create(ServiceApiInterface::class.java)
        // Both interfaces share apiBaseUrl, so they always switch environment together.
        _userApiInterface = serviceRetrofit.create(UserApiInterface::class.java)

    }

    /**
     * 스토리지 API 인터페이스 반환
     * 1. RetrofitClient.updateRetrofit() 로 초기화 해야함
     */
    fun getStorageApiInterface(): StorageApiInterface {
        // Calling updateRetrofit again replaces the instance, so fetch it here on each use. A
        // stored reference keeps the old base URL.
        return _storageApiInterface
    }

    /**
     * 서비스 API 인터페이스 반환
     * 1. RetrofitClient.updateRetrofit() 로 초기화 해야함
     */
    fun getServiceApiInterface(): ServiceApiInterface {
        return _serviceApiInterface
    }

    /**
     * 사용자 API 인터페이스 반환
     * 1. RetrofitClient.updateRetrofit() 로 초기화 해야함
     */
    fun getUserApiInterface(): UserApiInterface {
        return _userApiInterface
    }
}
