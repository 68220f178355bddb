package fr.lantabex.pulsar.profilesdk.domain.repository
