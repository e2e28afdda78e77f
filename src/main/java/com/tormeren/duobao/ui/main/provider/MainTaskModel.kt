package com.tormeren.duobao.ui.main.provider

/** The loading row of the main lists (drawn by [MainTaskProvider]); only its type matters. */
class MainTaskModel
