/*
 * Top-level string constants for task status codes "0" through "5" and four content type names.
 */
@file:JvmName("HMTaskDetailBeanKt")

package com.obdatix.customer.task.entity

/**
 * Status codes are digit strings, not Ints.
 */
const val HM_STATUS_TO_SUBMIT = "0"
const val HM_STATUS_UNDER_REVIEW = "1"
const val HM_STATUS_TIME_OUT = "2"
const val HM_STATUS_FINISH = "3"
const val HM_STATUS_AUDIT_FAILED = "4"

/**
 * 放弃任务
 */
const val HM_STATUS_GIVE_UP = "5"

const val TYPE_TEXT = "TEXT"
const val TYPE_IMG = "IMG"
const val TYPE_LINK = "LINK"
const val TYPE_PHONE = "PHONE"
