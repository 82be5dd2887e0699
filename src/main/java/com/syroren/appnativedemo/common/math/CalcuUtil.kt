/*
 * Does arithmetic on doubles through BigDecimal.valueOf and returns a double. Add and subtract cut
 * to two decimals toward zero, multiply cuts to the caller's scale, and divide rounds half up to
 * two decimals.
 */
package com.syroren.appnativedemo.common.math

import java.math.BigDecimal

/**
 * 四则简单运算
 */
object CalcuUtil {

    /**小数点后几位数*/
    private const val DECIMAL_POINT_NUMBER = 2

    @JvmStatic
    fun add(d1: Double, d2: Double): Double {
        // For example, 1.239 + 1.0 gives 2.23, not 2.24.
        return BigDecimal.valueOf(d1)
            .add(BigDecimal.valueOf(d2))
            .setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN)
            .toDouble()
    }

    @JvmStatic
    fun sub(d1: Double, d2: Double): Double {
        val minuend = BigDecimal.valueOf(d1)
        val subtrahend = BigDecimal.valueOf(d2)
        return minuend.subtract(subtrahend).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    @JvmStatic
    fun mul(d1: Double, d2: Double, decimalPoint: Int): Double {
        return BigDecimal.valueOf(d1).multiply(BigDecimal.valueOf(d2))
            .setScale(decimalPoint, BigDecimal.ROUND_DOWN)
            .toDouble()
    }

    @JvmStatic
    fun div(d1: Double, d2: Double): Double {

        // A zero divisor throws ArithmeticException; 2.0 / 3.0 gives 0.67.
        return BigDecimal.valueOf(d1).divide(
            BigDecimal.valueOf(d2),
            DECIMAL_POINT_NUMBER,
            BigDecimal.ROUND_HALF_UP
        )
            .toDouble()
    }
}
