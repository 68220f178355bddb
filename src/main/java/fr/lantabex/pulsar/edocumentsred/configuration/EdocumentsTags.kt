package fr.lantabex.pulsar.edocumentsred.configuration
