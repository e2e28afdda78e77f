package api;

import java.util.Map;

import app.model.ApiResponse2;

/**
 * The photo host's reply to an upload: the stored path under the part's name (e.g. "temp").
 */
public class UploadResponse extends ApiResponse2<Map<String, String>> {
}
