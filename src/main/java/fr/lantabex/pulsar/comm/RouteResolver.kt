package fr.lantabex.pulsar.comm

/**
 * Turns a [RouteKey] into the path registered for it. Each `{...}` placeholder of the path takes
 * the next argument, in order; arguments left over are appended as path segments.
 */
class RouteResolver(private val routes: Map<out RouteKey, String>) {

    fun resolve(route: RouteKey, vararg args: Any): String {
        val template = routes[route] ?: throw IllegalArgumentException("No path for route $route")
        val remaining = args.map(Any::toString).iterator()
        val path = PLACEHOLDER.replace(template) {
            if (remaining.hasNext()) remaining.next() else throw IllegalArgumentException("Missing argument for ${it.value} in $template")
        }
        return remaining.asSequence().fold(path) { acc, arg -> acc.trimEnd('/') + "/" + arg }
    }

    private companion object {
        val PLACEHOLDER = Regex("\\{[^}]*\\}")
    }
}
