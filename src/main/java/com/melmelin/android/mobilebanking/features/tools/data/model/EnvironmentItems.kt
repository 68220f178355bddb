/*
 * Lists the backend environments the app can target, each pairing a name string with the URLs of
 * two web service endpoints, one for WsBad and one for WsExterne. fromEnvironmentName maps a
 * stored name string back to its entry.
 */
package com.melmelin.android.mobilebanking.features.tools.data.model

/**
 * environment is the lookup key; wsbad and wsexterne are full endpoint URLs including scheme,
 * host, port where given, and path.
 */
enum class EnvironmentItems(val environment: String, val wsbad: String, val wsexterne: String) {
    DUA_WS(
        "DUA",
        "http://dua-host.example:22000/V22/WsBad.asmx",
        "http://dua-host.example:22000/V22/WsExterne.asmx"
    ),
    VFO_WS(
        "VFO",
        "http://vfo-host.example:20097/V22/WsBad.asmx",
        "http://vfo-host.example:20097/V22/WsExterne.asmx"
    ),
    UTI_BUNKER_WS(
        "UTI_BUNKER",
        "https://uti-bunker.example/V22/WsBad/WsBad.asmx",
        "https://uti-bunker.example/V22/WsExterne/WsExterne.asmx"
    ),
    UTI_IPWS(
        "UTI_IP",
        "http://uti-host.example:20009/V22/WSBAD.asmx",
        "http://uti-host.example:20009/V22/WSEXTERNE.asmx"
    ),
    MCH_WS(
        "MCH",
        "https://mch-host.example/V22/WsBad/WsBad.asmx",
        "https://mch-host.example/V22/WsExterne/WsExterne.asmx"
    ),
    QPA_WS(
        "QPA",
        "https://qpa-host.example/V22/WsBad/WsBad.asmx",
        "https://qpa-host.example/V22/WsExterne/WsExterne.asmx"
    ),
    QPA_IP_WS(
        "QPA_IP",
        "http://203.0.113.10:20098/V22/WsBad.asmx",
        "http://203.0.113.10:20098/V22/WsExterne.asmx"
    ),
    /**
     * The name string is PROD_NO_SECURE_PASS, not PROD, so a lookup with "PROD" finds nothing.
     */
    PROD_WS(
        "PROD_NO_SECURE_PASS",
        "https://prod-host.example/V22/WsBad/WsBad.asmx",
        "https://prod-host.example/V22/WsExterne/WsExterne.asmx"
    ),
    VERSION_TEST_WS(
        "VERSION_TEST",
        "http://203.0.113.20:20009/versiontest/WSBAD.asmx",
        "http://203.0.113.20:20009/versiontest/WSEXTERNE.asmx"
    ),
    VERSION_TEST_BUNKER_WS(
        "VERSION_TEST_BUNKER",
        "https://uti-bunker.example/versiontest/WSBAD.asmx",
        "https://uti-bunker.example/versiontest/WSEXTERNE.asmx"
    );

    companion object {
        /**
         * Scans values() in declaration order for an exact, case-sensitive match on environment;
         * all names differ, so at most one entry matches. Unknown names give null, e.g. "DUA"
         * returns DUA_WS but "dua" returns null.
         */
        fun fromEnvironmentName(environmentName: String): EnvironmentItems? {
            for (environmentItem: EnvironmentItems in values()) {
                if (environmentItem.environment == environmentName) {
                    return environmentItem;
                }
            }

            return null
        }
    }
}
