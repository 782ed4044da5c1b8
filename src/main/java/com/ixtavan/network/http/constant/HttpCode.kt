/*
 * String result codes for interpreting responses, each named by its comment; OK is "0".
 */
package com.ixtavan.network.http.constant

object HttpCode {

    // 成功
    const val OK = "0"

    // token验证失败
    const val INVALID_TOKEN = "U0001"

    // 用户不存在
    const val USER_NO_EXIST = "E0004"

    // 魔豆达到上限
    const val MAGIC_STONE_UP_TO_LIMIT_CODE = "U0005"

    const val INVITATION_CODE_ERROR = "U0007"

}
