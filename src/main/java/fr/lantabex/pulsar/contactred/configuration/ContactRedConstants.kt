package fr.lantabex.pulsar.contactred.configuration
