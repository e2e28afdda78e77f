/*
 * Holds a MainApi client from ServiceLocator, created lazily on first use.
 */
package com.tormeren.duobao.repository

import app.api.MainApi
import service.ServiceLocator

class GainCoinsRepository:BaseRepository() {


    val api by lazy { ServiceLocator.create(MainApi::class.java) }



}
