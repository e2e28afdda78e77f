/*
 * Chains several transformations into one. transform feeds each step's output to the next and
 * recycles intermediate resources, and getId joins the step ids once and caches the result.
 */
package transform;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {

    public final Collection<? extends Transformation<T>> transformations;
    public String cachedId;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // Zero transformations are rejected; a single one is accepted.
        if (transformations.length < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }


    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        for (Transformation<T> t : transformations) {
            Resource<T> transformed = t.transform(previous, outWidth, outHeight);
            // Recycles the previous result only when it is neither the caller's input nor what
            // this step returned. For example, with steps A and B, A's output is recycled after B
            // runs, unless B returned it unchanged.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }


    @Override
    public String getId() {
        // Built on the first call and reused after that, so the steps' ids are read only once.
        if (cachedId == null) {
            StringBuilder sb = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                sb.append(transformation.getId());
            }
            cachedId = sb.toString();
        }

        return cachedId;
    }
}
