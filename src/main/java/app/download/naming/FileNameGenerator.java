package app.download.naming;

/**
 * Names the file a url is saved under, inside the task's save path.
 */
public interface FileNameGenerator {
    String generate(String url);
}
