/*
 * Lists the four areas with Chinese labels; enValues holds English labels in the same order, so
 * both can be read by ordinal.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav

enum class AreaType(val value: String) {
    Eu("欧洲"),
    America("美国"),
    Asia("亚洲"),
    CN("中国")
}

val enValues = arrayOf(
    "Europe",
    "America",
    "Asia",
    "China"
)
