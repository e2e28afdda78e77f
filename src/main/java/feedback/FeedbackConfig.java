package feedback;

/**
 * The feedback module's settings read from the app's res/xml/clfeedback_config.
 */
public class FeedbackConfig {

    public FillFeedbackConfig fillFeedbackConfig;
    public HomeConfig homeConfig;

    /** Which optional fields the fill-in feedback form shows. */
    public static class FillFeedbackConfig {
        public boolean showContact;
        public boolean showCarNumber;
        public boolean showIssueCategory;
    }

    /** The feedback home page; qaUrl is its FAQ page. */
    public static class HomeConfig {
        public String qaUrl;
    }
}
