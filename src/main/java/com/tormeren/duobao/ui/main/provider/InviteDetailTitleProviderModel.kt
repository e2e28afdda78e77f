/*
 * Immutable value holder carrying one optional time string for an invite detail title row.
 */
package com.tormeren.duobao.ui.main.provider

data class InviteDetailTitleProviderModel(val time: String?)
