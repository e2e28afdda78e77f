package compress;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths the compressor takes when none are given; none are set by default.
 */
public final class CompressDefaults {

    public static final List<String> defaultPaths = new ArrayList<>();

    private CompressDefaults() {
    }
}
