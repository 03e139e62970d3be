/*
 * Lists the supported providers, with NONE as the fallback for null or unknown names.
 */
package com.navercorp.nid.idp.domain.vo

enum class NidIDPType(val idpName: String) {
    NONE("None"),

    FACEBOOK("Facebook"),

    LINE("LINE"),

    GOOGLE("Google");

    companion object {
        fun from(name: String?): NidIDPType {
            if (name == null) {
                return NONE
            }

            for (idPType in values()) {
                // Matches the constant name, case-sensitively: "GOOGLE" yields GOOGLE, but
                // "Google" (its idpName) falls through and yields NONE.
                if (name == idPType.name) {
                    return idPType
                }
            }
            return NONE
        }
    }
}
