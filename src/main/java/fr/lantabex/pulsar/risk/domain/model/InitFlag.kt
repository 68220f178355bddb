package fr.lantabex.pulsar.risk.domain.model

/** How the risk assessment starts: quiet logs, no option, or without its remote service. */
enum class InitFlag { SUPPRESS_LOGS, NO_OPT, NO_SERVICE }
