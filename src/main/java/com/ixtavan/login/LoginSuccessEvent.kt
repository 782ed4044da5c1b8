package com.ixtavan.login

/**
 * 登录成功事件
 */
class LoginSuccessEvent
