package fr.lantabex.pulsar.sdkred.utils
