/*
 * Bundles a bill id, an ad source that defaults to "1", and an ad configuration.
 */
package com.galrarel.customer.signin.entity

import com.obdatix.ad.gromore.entity.AdConfigEntity

data class SignInBean(var billId: Int, var adSource: String = "1",var adConfigVO: AdConfigEntity)
