package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

import value.ValueCallback;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface ValueCallbackListener {
    <T> void onValueChanged(T property, @Nullable ValueCallback<T> callback);

    // Receives a resolved key path together with its depth and the list of results.
    void onKeyPathResolved(KeyPath keyPath, int depth, List<KeyPath> results, KeyPath partialKeyPath);
}
