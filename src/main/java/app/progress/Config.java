package app.progress;

/**
 * Global flag, off by default.
 */
public class Config {

    /**
     * This is static and false until set, so one value serves the whole process.
     */
    public static boolean enabled;

}
