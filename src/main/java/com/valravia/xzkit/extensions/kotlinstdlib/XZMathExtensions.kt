package com.valravia.xzkit.extensions.kotlinstdlib

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 保留2位小数
 * @param money 输入的数据为分，因此除以100
 */
fun formatMoney(money: Long): String {
    val decimalFormat = DecimalFormat("##0.##");
    // Cents to yuan, with trailing zeros dropped: 12345 gives "123.45", 1200 gives "12".
    return decimalFormat.format(doubleDiv(money.toDouble(), 100.0, 2));
}

/**
 * 四舍五入保留2位小数
 * @param money 输入的数据为分，因此除以100
 */
fun formatKeepMoney(money: Long): String {
    val decimalFormat = DecimalFormat("##0.00");
    // Always two decimals: 5 gives "0.05", 1200 gives "12.00".
    return decimalFormat.format(doubleDiv(money.toDouble(), 100.0, 2));
}

/**
 * 提供（相对）精确的除法运算。
 *
 * @param v1
 *            被除数
 * @param v2
 *            除数
 * @param scale 相对精确的小数位
 * @return 两个参数的商
 */
fun doubleDiv(v1: Double, v2: Double, scale: Int): Double {
    val b1 = BigDecimal(v1)
    val b2 = BigDecimal(v2)
    // Rounds half up to scale decimal places, then converts back to Double.
    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
}
