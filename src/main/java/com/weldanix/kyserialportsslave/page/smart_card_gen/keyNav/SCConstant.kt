package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav

/**
 * 封装智能钥匙(SC Smart Card)常量
 */
object SCConstant {
    /**
     * 地区索引
     */
    const val  AREA_INDEX = "BRAND_TYPE"
}
