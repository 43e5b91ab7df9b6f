package com.galrarel.customer.signin.entity

/**
 * Status codes are strings, so compare with these constants, not integers.
 */
const val HM_STATUS_TO_SUBMIT = "0" // 待提交
const val HM_STATUS_UNDER_REVIEW = "1" // 审核中
const val HM_STATUS_TIME_OUT = "2" // 过期
const val HM_STATUS_FINISH = "3" // 已完成
const val HM_STATUS_AUDIT_FAILED = "4" // 审核未通过
const val HM_STATUS_GIVE_UP = "5" // 放弃

/**
 * Type tags match exact uppercase strings.
 */
const val TYPE_TEXT = "TEXT" //文本
const val TYPE_IMG = "IMG" //图片
const val TYPE_PHONE = "PHONE" //手机号
const val TYPE_LINK = "LINK" //url
