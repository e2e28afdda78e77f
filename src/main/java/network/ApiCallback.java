package network;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A Retrofit callback for calls whose callers act only on a response; a failed call is dropped.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
