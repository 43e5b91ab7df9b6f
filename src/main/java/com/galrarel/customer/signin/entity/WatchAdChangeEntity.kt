package com.galrarel.customer.signin.entity

/**
 * 广告奖励按钮通知实体
 */
class WatchAdChangeEntity(var video:GoldInfoBean.Video)
