package com.tormeren.duobao.ui.main.provider

/**
 * The row of the home list that MainGtcProvider shows; it carries no data.
 */
class MainGtcModel
