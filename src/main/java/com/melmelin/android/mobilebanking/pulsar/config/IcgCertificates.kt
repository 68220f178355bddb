/*
 * Maps each environment tier to a certificate file path. REC and QPA share the same file.
 */
package com.melmelin.android.mobilebanking.pulsar.config

enum class IcgCertificates(val file: String) {
    REC("login/icgu.test.pwd.chif.cer.pem"),
    QPA("login/icgu.test.pwd.chif.cer.pem"),
    PROD("login/icgu.pwd.chif.cer.pem")
}
