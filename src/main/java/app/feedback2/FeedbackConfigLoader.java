/*
 * Reads the feedback screen's settings from the app's clfeedback_config XML resource into a
 * FeedbackConfig and caches the result in static fields. getConfig calls loadConfig until one call
 * completes, then returns the cached value, even when it is null. loadConfig fills the form flags
 * into FillFeedbackConfig and the QA link into HomeConfig, then wraps both.
 */
package app.feedback2;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import feedback.FeedbackConfig;

public final class FeedbackConfigLoader {
  public static volatile boolean loaded;
  public static volatile FeedbackConfig cachedConfig;

  public static FeedbackConfig getConfig(final Context context) {
    // The loaded flag keeps a null result cached too, so a missing or broken resource is not
    // parsed again on every call.
    if (cachedConfig == null && !loaded) {
      synchronized (FeedbackConfig.class) {
        // The second check inside the lock stops two threads that both passed the first check from
        // parsing twice.
        if (cachedConfig == null && !loaded) {
          cachedConfig = loadConfig(context);
          loaded = true;
        }
      }
    }
    return cachedConfig;
  }

  public static FeedbackConfig loadConfig(final Context context) {
    int resId = context.getResources()
      .getIdentifier("clfeedback_config", "xml", context.getPackageName());
    // getIdentifier returns 0 when no such resource exists, and the caller then gets no config at
    // all.
    if (resId <= 0) {
      return null;
    }
    XmlResourceParser parser = null;
    try {
      parser = context.getResources().getXml(resId);
      FeedbackConfig.FillFeedbackConfig fillConfig = new FeedbackConfig.FillFeedbackConfig();
      FeedbackConfig.HomeConfig homeConfig = new FeedbackConfig.HomeConfig();
      // Walks every parse event and acts only on start tags; unknown tags are ignored, and a
      // repeated tag overwrites the earlier value.
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event =
        parser.next()) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        switch (parser.getName()) {
          case "show-contact":
            // A missing enable attribute counts as false.
            fillConfig.showContact = parser.getAttributeBooleanValue(null, "enable", false);
            break;
          case "show-carNumber":
            fillConfig.showCarNumber = parser.getAttributeBooleanValue(null, "enable", false);
            break;
          case "show-issueCategory":
            fillConfig.showIssueCategory = parser.getAttributeBooleanValue(null, "enable", false);
            break;
          case "qa":
            // Null when the qa tag has no url attribute.
            homeConfig.qaUrl = parser.getAttributeValue(null, "url");
            break;
        }
      }
      FeedbackConfig config = new FeedbackConfig();
      config.fillFeedbackConfig = fillConfig;
      config.homeConfig = homeConfig;
      return config;
    } catch (Exception ignore) {
      // no-op.
    } finally {
      if (parser != null) {
        parser.close();
      }
    }
    // Reached only when parsing threw; the parser is still closed in finally.
    return null;
  }
}
