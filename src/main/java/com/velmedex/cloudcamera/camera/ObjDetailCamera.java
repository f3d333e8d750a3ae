/*
 * Holds the detail of one camera and fills it from a JSON object. parserJson reads the nested
 * "camera" object and its optional "bunch", "package", "model" and "stream" objects, and copies
 * each value it finds, as a string, through the setters into a new instance. Every String field
 * starts as "" in the constructor, so a key that is absent or JSON null leaves "" behind.
 * packageCamera stays null unless a "package" object is read. The getters and setters only store
 * and return fields, so a value set after parsing replaces the parsed one.
 */
package com.velmedex.cloudcamera.camera;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.velmedex.cloudcamera.model.ObjPackageData;

public class ObjDetailCamera {

	/**
	 * Read straight from the "camera" object, where the keys are "id", "name", "cloudId",
	 * "connectionStatus" and "provider".
	 */
	private String cameraId;
	private String cameraName;
	private String cameraCloudId;
	private String cameraConnectionStatus;
	private String provider;

	/**
	 * modelId and modelName come from the nested "model" object; host, port, username and password
	 * come from "camera" itself.
	 */
	private String modelId;
	private String modelName;
	private String host;
	private String port;
	private String username;
	private String password;

	/**
	 * Filled from the nested "bunch" object's "id" and "name".
	 */
	private String bunchId;
	private String bunchName;

	/**
	 * streamId and streamSourceUrl come from the nested "stream" object's "id" and "sourceUrl";
	 * dateExpiration comes from the camera's own "dateExpiration".
	 */
	private String streamId;
	private String streamSourceUrl;
	private String dateExpiration;
	/**
	 * The only field with no "" default: it stays null until parserJson meets a non-null "package"
	 * object.
	 */
	private ObjPackageData packageCamera;

	/**
	 * Sets every String field to "", so getters return "" rather than null for any value the JSON
	 * never supplied; packageCamera is left null.
	 */
	public ObjDetailCamera() {
		cameraId = "";
		cameraName = "";
		cameraCloudId = "";
		cameraConnectionStatus = "";
		provider = "";

		modelId = "";
		modelName = "";
		host = "";
		port = "";
		username = "";
		password = "";

		bunchId = "";
		bunchName = "";

		streamId = "";
		streamSourceUrl = "";
		dateExpiration = "";
	}

	/**
	 * Returns a new object and leaves the one it is called on unchanged. Each key is read only if
	 * it is present and not the JSON null singleton, so {"camera":{"id":"7","name":null}} gives
	 * cameraId "7" and cameraName "". Values go through getAsString, so a numeric port 554 is
	 * stored as "554".
	 */
	public ObjDetailCamera parserJson(JsonObject json) {

		ObjDetailCamera obj = new ObjDetailCamera();

		try {
			// All fields come from the "camera" member of the argument, not from its top level.
			JsonObject objCamera = json.getAsJsonObject("camera");
			if (objCamera.has("id")) {
				obj.setCameraId(objCamera.get("id").getAsString());
			}
			if (objCamera.has("name") && objCamera.get("name") != JsonNull.INSTANCE) {
				obj.setCameraName(objCamera.get("name").getAsString());
			}
			if (objCamera.has("host") && objCamera.get("host") != JsonNull.INSTANCE) {
				obj.setHost(objCamera.get("host").getAsString());
			}
			if (objCamera.has("port") && objCamera.get("port") != JsonNull.INSTANCE ) {
				obj.setPort(objCamera.get("port").getAsString());
			}
			if (objCamera.has("username") && objCamera.get("username") != JsonNull.INSTANCE) {
				obj.setUsername(objCamera.get("username").getAsString());
			}
			if (objCamera.has("password") && objCamera.get("password") != JsonNull.INSTANCE) {
				obj.setPassword(objCamera.get("password").getAsString());
			}
			if (objCamera.has("dateExpiration") && objCamera.get("dateExpiration") != JsonNull.INSTANCE) {
				obj.setDateExpiration (objCamera.get("dateExpiration").getAsString());
			}
			if (objCamera.has("provider")&& objCamera.get("provider") != JsonNull.INSTANCE) {
				obj.setProvider(objCamera.get("provider").getAsString());
			}
			if (objCamera.has("cloudId")&& objCamera.get("cloudId") != JsonNull.INSTANCE) {
				obj.setCameraCloudId(objCamera.get("cloudId").getAsString());
			}
			if (objCamera.has("connectionStatus")&& objCamera.get("connectionStatus") != JsonNull.INSTANCE) {
				obj.setCameraConnectionStatus(objCamera.get("connectionStatus").getAsString());
			}
				JsonObject objBunch = null;
			// Both bunch fields are read only when "bunch" is a non-null member; otherwise bunchId
			// and bunchName stay "".
			if (objCamera.has("bunch") && objCamera.get("bunch") != JsonNull.INSTANCE) {
				objBunch = objCamera.getAsJsonObject("bunch");

				if (objBunch.has("id")&& objBunch.get("id") != JsonNull.INSTANCE) {
					obj.setBunchId(objBunch.get("id").getAsString());
				}
				
				if (objBunch.has("name") && objBunch.get("name") != JsonNull.INSTANCE) {
					obj.setBunchName(objBunch.get("name").getAsString());
				}
			}

			// The package object is filled with up to seven string fields before it is attached,
			// so packageCamera is either null or a filled ObjPackageData. Package keys that are
			// missing are simply not set on it.
			if (objCamera.has("package") && objCamera.get("package") != JsonNull.INSTANCE) {
				ObjPackageData packageData = new ObjPackageData();
				JsonObject objPackage = objCamera.get("package").getAsJsonObject();
				if (objPackage.has("id") && objPackage.get("id") != JsonNull.INSTANCE) {
					packageData.setId(objPackage.get("id").getAsString());
				}
				if (objPackage.has("name") && objPackage.get("name") != JsonNull.INSTANCE) {
					packageData.setName(objPackage.get("name").getAsString());
				}
				if (objPackage.has("playbackDuration")&& objPackage.get("playbackDuration") != JsonNull.INSTANCE) {
					packageData.setPlaybackDuration(objPackage.get("playbackDuration").getAsString());
				}
				if (objPackage.has("price") && objPackage.get("price") != JsonNull.INSTANCE) {
					packageData.setPrice(objPackage.get("price").getAsString());
				}
				if (objPackage.has("startTime") && objPackage.get("startTime") != JsonNull.INSTANCE ) {
					packageData.setStartTime(objPackage.get("startTime").getAsString());
				}
				if (objPackage.has("endTime") && objPackage.get("endTime") != JsonNull.INSTANCE) {
					packageData.setEndTime(objPackage.get("endTime").getAsString());
				}
				if (objPackage.has("usagePeriod")&& objPackage.get("usagePeriod") != JsonNull.INSTANCE) {
					packageData.setUsagePeriod(objPackage.get("usagePeriod").getAsString());
				}

				obj.setPackageCamera(packageData);
			}

			// Model fields stay "" unless "model" is present and not JSON null.
			if (objCamera.has("model") && objCamera.get("model") != JsonNull.INSTANCE) {
				JsonObject objModel = objCamera.getAsJsonObject("model");
				
				if (objModel != null) {
					if (objModel.has("id") && objModel.get("id") != JsonNull.INSTANCE) {
						obj.setModelId(objModel.get("id").getAsString());
					}
					if (objModel.has("name") && objModel.get("name") != JsonNull.INSTANCE) {
						obj.setModelName(objModel.get("name").getAsString());
					}
				}
			}
			
			// streamSourceUrl is taken from the stream's "sourceUrl" key.
			if (objCamera.has("stream") && objCamera.get("stream") != JsonNull.INSTANCE) {
				JsonObject objStream = objCamera.getAsJsonObject("stream");
				if (objStream != null) {
					if (objStream.has("id") && objStream.get("id") != JsonNull.INSTANCE) {
						obj.setStreamId(objStream.get("id").getAsString());
					}
					if (objStream.has("sourceUrl")&& objStream.get("sourceUrl") != JsonNull.INSTANCE) {
						obj.setStreamSourceUrl(objStream.get("sourceUrl").getAsString());
					}
				}
			}

		} catch (JsonParseException e) {
		}

		// If any read above throws a JsonParseException, the empty catch swallows it and this
		// returns the object with only the fields set before that point.
		return obj;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getCameraId() {
		return cameraId;
	}

	/**
	 * Setters store whatever they are given, null included, and replace the "" default.
	 */
	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getCameraCloudId() {
		return cameraCloudId;
	}

	public void setCameraCloudId(String cameraCloudId) {
		this.cameraCloudId = cameraCloudId;
	}

	public String getCameraConnectionStatus() {
		return cameraConnectionStatus;
	}

	public void setCameraConnectionStatus(String cameraConnectionStatus) {
		this.cameraConnectionStatus = cameraConnectionStatus;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getBunchId() {
		return bunchId;
	}

	public void setBunchId(String bunchId) {
		this.bunchId = bunchId;
	}

	public String getBunchName() {
		return bunchName;
	}

	public void setBunchName(String bunchName) {
		this.bunchName = bunchName;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getStreamSourceUrl() {
		return streamSourceUrl;
	}

	public void setStreamSourceUrl(String streamSourceUrl) {
		this.streamSourceUrl = streamSourceUrl;
	}

	/**
	 * Null when parsing met no non-null "package" object, unlike the String getters, which fall
	 * back to "".
	 */
	public ObjPackageData getPackageCamera() {
		return packageCamera;
	}

	public void setPackageCamera(ObjPackageData packageCamera) {
		this.packageCamera = packageCamera;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDateExpiration() {
		return dateExpiration;
	}

	public void setDateExpiration(String dateExpiration) {
		this.dateExpiration = dateExpiration;
	}
	

}
