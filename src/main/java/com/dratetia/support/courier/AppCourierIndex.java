/*
 * Loading this class by name runs its static block once, which registers AppCourierServer under
 * "app" and a "browser" route in group "main".
 */
package com.dratetia.support.courier;

import com.tormeren.duobao.courier.AppCourierServer;

import route.CourierRoute;

@SuppressWarnings("all")
public final class AppCourierIndex {
  static {
    CourierRegistry.instance.servers.put("app", new AppCourierServer());
    CourierRegistry.instance.addRoute(new CourierRoute("browser", "com.tormeren.duobao.ui.CommonBrowserActivity", "main"));
  }
}
