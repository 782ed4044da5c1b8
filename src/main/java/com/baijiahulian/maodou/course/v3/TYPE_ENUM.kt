/*
 * Lists the named fields that a page's settings may carry, each paired with its camelCase key
 * string in typeNameStr. The keys cover control position and size, Lottie states, timestamps,
 * flags, and the audio, JSON, text and image controls used by different pages.
 */
package com.baijiahulian.maodou.course.v3

/**
 * To match a string key, compare it with typeNameStr; the upper-case constant name never equals
 * it.
 */
enum class TYPE_ENUM(val typeNameStr: String){
    // 控件区域的位置与尺寸
    QPOSITIONX("qPositionX"), //控件区域X坐标
    QPOSITIONY("qPositionY"), //控件区域Y坐标
    QPOSITIONW("qPositionW"), //控件区域宽度
    QPOSITIONH("qPositionH"), //控件区域高度
    QLOTTIEREADY("qLottieReady"),
    QLOTTIELOOP("qLottieLoop"),
    QLOTTIEFINISH("qLottieFinish"),
    QVOICE("qVoice"),

    QWRONGANSWER("qWrongAnswer"),
    // 按下跳过按钮时间戳
    SKIPTIMESTAMP("skipTimeStamp"),


    // 字幕准备时间戳
    SUBTITLEREADYTIMESTAMP("subtitleReadyTimeStamp"),
    // 字幕开始时间戳
    SUBTITLESTARTTIMESTAMP("subtitleStartTimeStamp"),
    // 绘本出现时间戳
    PRODUCTTIMESTAMP("productTimeStamp"),

    QMASK("qMask"),
    QVIDEOPAUSE("qVideoPause"),

    //标签
    QNAME("qName"),
    TIMESTAMP("timeStamp"),
    STOPTIMESTAMP("stopTimeStamp"),
    READYTIMESTAMP("readyTimeStamp"),
    STARTTIMESTAMP("startTimeStamp"),
    VIDEOSTATE("videoState"),

    // 是否开启了自动录音功能
    QSOUNDRECORDINGAUTO("qSoundRecordingAuto"),

    // 跳过
    SKIP("skip"),

    // 特殊字段，配置当前页的标题内容
    QSUBJECT("qSubject"),

    // 动画总时长
    TOTALDURATION("totalDuration"),


    //下面是不同页面的控件
    QAUDIO("qAudio"),
    QJSON("qJson"),
    QTEXT("qText"),
    QIMAGE("qImage"),

    SELECTAUDIO("selectAudio"),
    SELECTTEXT("selectText"),
    SELECTIMAGE("selectImage"),
    UNSELECTIMAGE("unSelectImage")
}
