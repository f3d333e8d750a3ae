/*
 * Nested under the stream key of DetailCamModel; id and sourceUrl come from same-named JSON keys,
 * since nothing is annotated.
 */
package com.velmedex.cloudcamera.model.camera;

public class StreamDetailModel {
    private String id;
    private String sourceUrl;

    public String getId() {
        return id;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
