package com.weldanix.kyserialportsslave.util

import java.util.Locale

/**
 * Only the language code is checked, so every Chinese region counts.
 */
object LocaleUtil {


    /**
     * 获取当前语言，判断是否是中文语言
     * @return Boolean true or false
     */
    fun isCN(): Boolean = Locale.getDefault().language == "zh"
}
