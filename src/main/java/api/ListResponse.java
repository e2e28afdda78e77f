package api;

import java.util.List;

import app.model.DataResponse;

/**
 * The server's reply envelope with a list as its payload.
 */
public class ListResponse<T> extends DataResponse<List<T>> {
}
