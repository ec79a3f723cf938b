package com.ralsavel.ganga.util

/**
 * The service's environments. The service's own hosts are not part of this code: every URL points
 * at this machine, where stubs/ServiceStub.java answers, PROD on port 18080 and DEV on 18081.
 * "{subDomain}" is replaced by GangAApplication; the Retrofit base URLs end in "/".
 */
enum class Environment(
    val envName: String,
    val clgDomain: String,
    val webBaseUrl: String,
    val apiBaseUrl: String,
    val storageBaseUrl: String,
    val fileServerBaseUrl: String
) {
    PROD(
        "prod", "{subDomain}.localhost", "http://{subDomain}.localhost:18080",
        "http://localhost:18080/", "http://localhost:18080/", "http://localhost:18080"
    ),
    DEV(
        "dev", "{subDomain}.localhost", "http://{subDomain}.localhost:18081",
        "http://localhost:18081/", "http://localhost:18081/", "http://localhost:18081"
    )
}
