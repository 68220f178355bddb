package unnamed

/**
 * The date manager type that UserEligibilityDataHolder holds; no file calls a member of it.
 */
class gg2
