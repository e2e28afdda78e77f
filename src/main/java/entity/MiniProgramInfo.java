package entity;

/**
 * The server's description of a WeChat mini program that a page opens; the bridge only holds the
 * pending call for it.
 */
public class MiniProgramInfo {
}
