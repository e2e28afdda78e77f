/*
 * Empty API interface; its ApiConfig annotation carries pre-release, test and release base URLs
 * and sign method 2.
 */
package com.dratetia.support.groundhog;

import com.dratetia.support.cldata.ApiConfig;

@ApiConfig(preUrl = "http://newcarpre.api.example", testUrl = "http://newcar-test.api.example/", releaseUrl = "https://newcar.api.example/", signMethod = 2)
public interface GroundhogApi {

}
