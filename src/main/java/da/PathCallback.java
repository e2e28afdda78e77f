package da;

/** Receives the path of a file once it is ready (null when there is none). */
public interface PathCallback {
    void onPath(String path);
}
