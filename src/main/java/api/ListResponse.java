package api;

import java.util.List;

import app.model.ApiResponse2;

/**
 * The server's reply envelope with a list as its payload.
 */
public class ListResponse<T> extends ApiResponse2<List<T>> {
}
