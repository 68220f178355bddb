package fr.lantabex.pulsar.sdk.platform

/*
 * Platform services that each platform module (Google or Huawei) binds; nothing in this program
 * calls a member of them yet.
 */

/** The platform's push messaging. */
interface Messaging

/** The store's in-app update. */
interface InAppUpdate

/** The platform's text recognition in images. */
interface OcrTextRecognizer

/** The platform's SMS reading. */
interface SmsMessagePlatform

/** The link with the user's watch. */
interface WearCommunicationManager
