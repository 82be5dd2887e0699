/*
 * Pairs a Brand with a mutable selection flag that BrandTitleAdapter reads for text colour.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand

import com.example.kydzremotegenerator.entity.Brand

data class BrandUI(val brand: Brand, var isSel: Boolean)
