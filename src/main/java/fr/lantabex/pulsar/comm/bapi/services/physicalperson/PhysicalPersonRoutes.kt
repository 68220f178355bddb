/*
 * Names the physical person service routes; physicalPersonRoutesPaths maps each one to a path
 * template whose placeholders take the route's arguments in order.
 */
package fr.lantabex.pulsar.comm.bapi.services.physicalperson

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the physicalperson services.
 */
enum class PhysicalPersonRoutes : RouteKey {
    /**
     * Its path has no placeholder, like KNOWLEDGE, KNOWLEDGE_ACK, PREPARE_UPDATE and V3.
     */
    PHYSICAL_PERSONS_EAI,
    PHYSICAL_PERSONS_KNOWLEDGE,
    PHYSICAL_PERSONS_KNOWLEDGE_ACK,
    PHYSICAL_PERSONS_PREPARE_UPDATE,
    /**
     * Takes two arguments, placed after physical and before persons; PUBLIC_SERVICE and STUDENT
     * have the same shape.
     */
    PHYSICAL_PERSONS_PROFESSIONAL_SITUATION,
    PHYSICAL_PERSONS_PUBLIC_SERVICE,
    PHYSICAL_PERSONS_STUDENT,
    /**
     * The only v3 route here; the others are under v1.
     */
    PHYSICAL_PERSONS_V3
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val physicalPersonRoutesPaths = mapOf(
    PhysicalPersonRoutes.PHYSICAL_PERSONS_EAI to "/physicalperson/v1/physical/persons/eai",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_KNOWLEDGE to "/physicalperson/v1/physical/persons/knowledge",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_KNOWLEDGE_ACK to "/physicalperson/v1/physical/persons/knowledge/ack",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_PREPARE_UPDATE to "/physicalperson/v1/physical/persons/prepare/update",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_PROFESSIONAL_SITUATION to "/physicalperson/v1/physical/{id}/{id2}/persons/professional/situation",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_PUBLIC_SERVICE to "/physicalperson/v1/physical/{id}/{id2}/persons/public/service",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_STUDENT to "/physicalperson/v1/physical/{id}/{id2}/persons/student",
    PhysicalPersonRoutes.PHYSICAL_PERSONS_V3 to "/physicalperson/v3/physical/persons"
)
