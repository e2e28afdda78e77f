/*
 * Closed set of resource kinds, each with a string code.
 */
package ad.api

sealed class AdKind(val code: String) {
    object KindZero: AdKind("0")

    // 视频
    object KindOne: AdKind("1")

    object KindTwo: AdKind("2")

    // 离线Web
    object KindThree: AdKind("3")
}
