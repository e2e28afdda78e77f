package result;

/**
 * A result handed on by a {@link listener.ResultListener}.
 */
public class Result {
}
