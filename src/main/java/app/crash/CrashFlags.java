/*
 * Holds a single volatile static flag, false at start, shared across threads.
 */
package app.crash;

public class CrashFlags {

    public static volatile boolean reporting = false;
}
