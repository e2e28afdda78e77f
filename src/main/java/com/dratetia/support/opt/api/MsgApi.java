/*
 * Empty API interface; ApiConfig sets the test and release base URLs, sign method 3 and the
 * dynamic host key "advert".
 */
package com.dratetia.support.opt.api;

import com.dratetia.support.cldata.ApiConfig;

@ApiConfig(dynamicHostKey = "advert",releaseUrl = "https://msg.api.example/", testUrl = "http://msg-test.api.example/", signMethod = 3)
public interface MsgApi {
}
