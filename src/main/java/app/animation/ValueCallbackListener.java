/*
 * Declares two callbacks: one reports a property paired with an optional value callback, the other
 * reports a resolved key path together with depth, the result list and the partial path.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface ValueCallbackListener {
    <T> void onValueChanged(T property, @Nullable LottieValueCallback<T> callback);

    // Receives the matched path, how deep the match went, the list collecting results and the path
    // built so far.
    void onKeyPathResolved(KeyPath keyPath, int depth, List<KeyPath> results, KeyPath partialKeyPath);
}
