/*
 * Immutable holder for an article's title, plain content and HTML form, read through getters.
 */
package app.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class Article {
    public static final int $stable = 0;
    private final String content;
    private final String html;
    private final String title;

    /**
     * The argument order is title, content, html, which differs from the field declaration order.
     */
    public Article(String title, String content, String html) {
        this.title = title;
        this.content = content;
        this.html = html;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getHtml() {
        return this.html;
    }

    public final String getTitle() {
        return this.title;
    }
}
