/*
 * Koin qualifier names that let one type be registered more than once. For example, the core
 * module registers the OkHttpClient under okHttpClientQualifier and a data source under
 * bapiDatasourceQualifier.
 */
package fr.lantabex.pulsar.sdk.configuration

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Names of the SDK's Koin definitions that exist more than once.
 */
fun oAuthQualifier(): Qualifier = named("oAuth")
fun anonymousOAuthQualifier(): Qualifier = named("anonymousOAuth")
fun webViewOAuthQualifier(): Qualifier = named("webViewOAuth")
fun tokenProviderQualifier(): Qualifier = named("tokenProvider")
fun anonymousTokenProviderQualifier(): Qualifier = named("anonymousTokenProvider")
val okHttpClientQualifier: Qualifier = named("okHttpClient")
val bapiDatasourceQualifier: Qualifier = named("bapiDatasource")
