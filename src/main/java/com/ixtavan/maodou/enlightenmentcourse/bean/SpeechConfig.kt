/*
 * Holds speech-evaluation scoring settings that Gson parses: per-word score cutoffs, score
 * thresholds and the component weights, with a separate cutoff and thresholds for poems.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName

/**
 * The general and poem thresholds have the same defaults, 40.0 and 70.0. The poem per-word cutoff
 * defaults to 60.0, against 40.0 for the general one.
 */
data class SpeechConfig constructor(
    // 单个词语的分数线
    @SerializedName(value = "singleWord") val singleWord: Double = 40.0,
    // 权重
    @SerializedName(value = "weights") val weights: SpeechWeightConfig = SpeechWeightConfig(),
    // 测评分数区间
    @SerializedName(value = "threshold") val threshold: List<Double> = listOf(40.0, 70.0),
    // 目标用户
    @SerializedName(value = "targetUser") val targetUser: Int = 13,

    // 测评分数区间
    @SerializedName(value = "poemThreshold") val poemThreshold: List<Double> = listOf(40.0, 70.0),
    // 单个词语的分数线
    @SerializedName(value = "poemSingleWord") val poemSingleWord: Double = 60.0
)
