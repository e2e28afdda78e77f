package api;

import java.util.Map;

import app.model.DataResponse;

/**
 * The photo host's reply to an upload: the stored path under the part's name (e.g. "temp").
 */
public class UploadResponse extends DataResponse<Map<String, String>> {
}
