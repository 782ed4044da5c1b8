/*
 * Same web page screen as WebViewActivity; getIntent picks this class when RouterPath.ISPAD is 1.
 */
package com.ixtavan.login

class WebViewLanActivity: WebViewActivity(){

}
