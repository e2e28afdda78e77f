package reward;

/** One pending entry of {@link RewardCache}: the reward type or launch source it records. */
public final class RewardEntry {

    public final String type;

    public RewardEntry(String type) {
        this.type = type;
    }
}
