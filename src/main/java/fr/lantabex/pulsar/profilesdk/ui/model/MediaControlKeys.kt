/*
 * Maps validation result codes to string resources for messages, and carries optional format
 * arguments in param. fromCode turns a code into its entry.
 */
package fr.lantabex.pulsar.profilesdk.ui.model

import fr.lantabex.pulsar.profilesdk.R

/**
 * Because param is a vararg, entries given no extra arguments get an empty array. A label of 0
 * marks entries that have no message resource.
 */
enum class MediaControlKeys(val code: String, val label: Int, vararg val param: Any) {
    DQE_UNKNOWN_EMAIL("DQE_02", R.string.f),
    DQE_04("DQE_04", R.string.c),
    DQE_91("DQE_91", R.string.f),
    DQE_92("DQE_92", R.string.f),
    DQE_93("DQE_93", R.string.f),
    DQE_94("DQE_94", R.string.f),
    DQE_95("DQE_95", R.string.f),
    DQE_99("DQE_99", R.string.a),
    DQE("DQE", R.string.y),
    DQE_EMAIL_DEFAULT("DQE_EMAIL_DEFAULT", R.string.h),
    INT_002("INT_002", R.string.e),
    INT_004("INT_004", R.string.g),
    INT_005("INT_005", R.string.b),
    INT_006("INT_006", R.string.d),
    INT_007("INT_007", R.string.e),
    INT_101("INT_101", R.string.y),
    INT_102("INT_102", R.string.k),
    INT_103("INT_103", R.string.z),
    INT_104("INT_104", R.string.i),
    INT_105("INT_105", R.string.j),
    INT_106("INT_106", R.string.A),
    INT_MOB_002("INT_MOB_002", R.string.q),
    INT_MOB_003("INT_MOB_003", R.string.t),
    INT_MOB_004("INT_MOB_004", R.string.r),
    INT_MOB_005("INT_MOB_005", R.string.r),
    INT_MOB_006("INT_MOB_006", R.string.s),
    INT_MOB_007("INT_MOB_007", R.string.o),
    INT_MOB_008("INT_MOB_008", R.string.n),
    INT_MOB_009("INT_MOB_009", R.string.p),
    DQE_INVALID_MOBILE("INT_MOB_DQE_001", R.string.m),
    INT_MOB_DQE_002("INT_MOB_DQE_002", R.string.x),

    /**
     * These two entries share one label resource and differ only by the argument carried in param,
     * 9 versus 10.
     */
    INT_TEL_001("INT_TEL_001", R.string.u, 9),
    INT_TEL_002("INT_TEL_002", R.string.u, 10),
    INT_TEL_003("INT_TEL_003", R.string.w),
    INT_TEL_004("INT_TEL_004", R.string.v),
    INT_TEL_005("INT_TEL_005", R.string.l),
    LICENCE_ERROR("LICENCE_ERROR", R.string.y),

    DQE_01("DQE_01", 0),
    DQE_03("DQE_03", 0),
    EMPTY("EMPTY", 0),
    VALID("", 0); // valid

    companion object {
        /**
         * Matches the code exactly and case-sensitively. A null or unknown code falls back to
         * DQE_UNKNOWN_EMAIL, so callers never get null.
         */
        fun fromCode(code: String?) =
            values().firstOrNull { it.code == code }
                ?: DQE_UNKNOWN_EMAIL
    }
}
