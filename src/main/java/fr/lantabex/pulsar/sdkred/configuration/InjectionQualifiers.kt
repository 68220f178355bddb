/*
 * Defines Koin string qualifiers that set apart named bindings, so injections of the same type can
 * pick the wsbad header builder or data source.
 */
package fr.lantabex.pulsar.sdkred.configuration

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

val wsBadHeaderBuilderQualifier: StringQualifier = named("WS_BAD_HEADER_BUILDER")

private val wsEwterneHeaderBuilderQualifier: StringQualifier = named("WS_EWTERNE_HEADER_BUILDER")

val wsBadDatasourceQualifier: StringQualifier = named("WS_BAD_DATASOURCE")
