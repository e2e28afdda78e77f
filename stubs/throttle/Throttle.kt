// Stand-in for the Tongdun captcha SDK's show throttle (no registry serves the SDK): when the
// captcha was last shown, in milliseconds.
package throttle

var lastShown: Long = 0L
