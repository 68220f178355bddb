package com.melmelin.android.mobilebanking.utils.tags

import android.content.Context

/**
 * Objet de configuration Tealium
 * @property[tealiumAccountName] Nom du client Tealium
 * @property[tealiumProfileName] Nom du profil au sein du client Tealium
 * @property[tealiumEnvironnementName] Environnement Tealium
 */
enum class ConfigTealium(
    val tealiumAccountName: String,
    val tealiumProfileName: String,
    val tealiumEnvironnementName: String
)
{
    //CE
    /*
    PROD
    */
    CE_PROD("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_1", "prod"),
    /*
    QA
    */
    CE_QPA("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_1", "qa"),
    /*
    DEV
    */
    CE_DEV("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_1", "dev"),
    //BCP
    /*
    PROD
    */
    BCP_PROD("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_2", "prod"),
    /*
    QA
    */
    BCP_QPA("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_2", "qa"),
    /*
    DEV
    */
    BCP_DEV("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_2", "dev"),
    //CCOOP
    /*
    PROD
    */
    CCOOP_PROD("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_3", "prod"),
    /*
    QA
    */
    CCOOP_QPA("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_3", "qa"),
    /*
    DEV
    */
    CCOOP_DEV("YOUR_TEALIUM_ACCOUNT", "YOUR_PROFILE_3", "dev");

    /**
     * Each lookup matches brand substrings in the package name in the order melmelin,
     * banquebcp, credit_coop; the first match wins. A package matching none gives null, so callers
     * must handle a missing configuration.
     */
    companion object {
        /**
         * Renvoie la configuration Tealium de l'environnement DEV
         * @param[context] Contexte de l'application
         * @return[ConfigTealium] Objet de configuration Tealium.
         */
        fun getDevConfig(context: Context) : ConfigTealium? {


            // Substring match: a package name containing more than one brand string resolves to
            // the earlier branch.
            return when {
                //CE
                context.packageName.contains("melmelin") -> CE_DEV
                //BCP
                context.packageName.contains("banquebcp") -> BCP_DEV
                //CCOOP
                context.packageName.contains("credit_coop") -> CCOOP_DEV
                else -> null
            }
        }

        /**
         * Renvoie la configuration Tealium de l'environnement PROD
         * @param[context] Contexte de l'application
         * @return[ConfigTealium] Objet de configuration Tealium.
         */
        fun getProdConfig(context: Context): ConfigTealium? {
            // Same brand order as getDevConfig; keep the three lookups in step when adding a
            // brand.
            return when {
                //CE
                context.packageName.contains("melmelin") -> CE_PROD
                //BCP
                context.packageName.contains("banquebcp") -> BCP_PROD
                //CCOOP
                context.packageName.contains("credit_coop") -> CCOOP_PROD
                else -> null
            }
        }

        /**
         * Renvoie la configuration Tealium de l'environnement QPA
         * @param[context] Contexte de l'application
         * @return[ConfigTealium] Objet de configuration Tealium.
         */
        fun getQaConfig(context: Context): ConfigTealium? {
            // Returns the *_QPA entries, whose environment name is "qa".
            return when {
                //CE
                context.packageName.contains("melmelin") -> CE_QPA
                //BCP
                context.packageName.contains("banquebcp") -> BCP_QPA
                //CCOOP
                context.packageName.contains("credit_coop") -> CCOOP_QPA
                else -> null
            }
        }
    }
}
