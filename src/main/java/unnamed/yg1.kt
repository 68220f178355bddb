package unnamed

/**
 * The civil status type that UserEligibilityDataHolder holds; no file calls a member of it.
 */
class yg1
