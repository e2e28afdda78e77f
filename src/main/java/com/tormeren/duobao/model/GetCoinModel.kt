/*
 * Serializable value holding a type code and two coin counts.
 */
package com.tormeren.duobao.model

import java.io.Serializable

data class GetCoinModel(val type: Int,
                        val userCoin: Int,
                        val coin: Int) : Serializable
