package event;

/** Posted when the withdraw reminder is closed without taking the coins. */
public final class CoinRemindEvent {
}
