/*
 * loadModules("clfeedback") loads this class, and its static block registers FeedbackCourierServer
 * plus a "fillFeedback" route in group "clfeedback".
 */
package com.dratetia.support.courier;

import com.dratetia.module.feedback.courier.FeedbackCourierServer;

import route.CourierRoute;

@SuppressWarnings("all")
public final class ClfeedbackCourierIndex {
  static {
    CourierRegistry.instance.servers.put("clfeedback", new FeedbackCourierServer());
    CourierRegistry.instance.addRoute(new CourierRoute("fillFeedback", "com.dratetia.module.feedback.FillFeedbackActivity", "clfeedback"));
  }
}
