package widget.divider;

/**
 * Divider Metrics
 */
public interface DividerMetrics {
    /**
     * 得到分割线个数
     *
     * @return 分割线个数
     */
    int getDividerCount();

    /**
     * 得到某个index的分割线尺寸
     *
     * @param index 索引
     * @return dividerSize 分割线尺寸
     */
    int getDividerSize(int index);
}
