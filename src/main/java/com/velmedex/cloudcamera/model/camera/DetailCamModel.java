/*
 * Read-only camera detail filled by Gson and reached through the camera key of
 * ParentDetailCamModel. Plain fields bind to JSON keys spelled like their names. The four
 * annotated fields take the keys bunch, stream, model and package, and each decodes into its own
 * nested object.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjPackageData;

public class DetailCamModel {

    private String id;

    private String name;

    private String cloudId;

    private String connectionStatus;

    private String provider;

    private String host;

    /**
     * Port is kept as a String, so numeric use needs parsing by the caller.
     */
    private String port;

    private String username;

    private String password;

    /**
     * The expiration date stays a raw string; no date parsing happens here.
     */
    private String dateExpiration;

    @SerializedName("bunch")
    private GroupRequest mGroup;

    @SerializedName("stream")
    private StreamDetailModel mStreamModel;

    @SerializedName("model")
    private Model mModel;

    @SerializedName("package")
    private ObjPackageData packageCamera;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getCloudId() { return cloudId; }

    public String getConnectionStatus() { return connectionStatus; }

    public String getProvider() { return provider; }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public ObjPackageData getPackageCamera() { return packageCamera; }

    public String getDateExpiration() { return dateExpiration; }

    public GroupRequest getmGroup() { return mGroup; }

    public StreamDetailModel getmStreamModel() { return mStreamModel; }

    public Model getmModel() { return mModel; }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
