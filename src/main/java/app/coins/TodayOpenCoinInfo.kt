package app.coins

/**
 * RedPacket/todayOpenCoinInfo's data; nothing in the app reads a field of it yet.
 */
class TodayOpenCoinInfo
