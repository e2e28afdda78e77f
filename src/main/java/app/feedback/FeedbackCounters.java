/*
 * Global mutable counters; IssueCategoriesCallback filters categories only when secondCounter is 3
 * or 6.
 */
package app.feedback;

public class FeedbackCounters {
  public static int firstCounter = 0;
 public static    int secondCounter =0;
}
