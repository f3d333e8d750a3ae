/*
 * Builds Gson JsonObject request bodies from strings and stores each argument under a fixed key;
 * addProperty turns a null argument into JSON null.
 */
package com.velmedex.cloudcamera.common;

import com.google.gson.JsonObject;

public class GenerateJson {

	/**
	 * Adds eight properties whose keys match the parameter names.
	 */
	public JsonObject getJsonRegister(String username, String password, String fullName, String email, String phoneNumber, String type, String personalId, String address) {
		JsonObject obj = new JsonObject();
		obj.addProperty("username", username);
		obj.addProperty("password", password);
		obj.addProperty("fullName", fullName);
		obj.addProperty("email", email);
		obj.addProperty("phoneNumber", phoneNumber);
		obj.addProperty("type", type);
		obj.addProperty("personalId", personalId);
		obj.addProperty("address", address);

		return obj;
	}
	
	public JsonObject getJsonRefreshTocken(String username, String refreshToken,String deviceId) {
		JsonObject obj = new JsonObject();
		obj.addProperty("username", username);
		obj.addProperty("refreshToken", refreshToken);
		obj.addProperty("deviceId", deviceId);
		
		return obj;
	}
	
	/**
	 * The parameters oldPass and newPass go out under the longer keys "oldPassword" and
	 * "newPassword".
	 */
	public JsonObject getJsonChangePass(String oldPass, String newPass) {
		JsonObject obj = new JsonObject();
		obj.addProperty("oldPassword", oldPass);
		obj.addProperty("newPassword", newPass);
		
		return obj;
	}

}
