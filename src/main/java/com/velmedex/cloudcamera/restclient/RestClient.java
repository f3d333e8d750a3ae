/*
 * Builds the app's Retrofit client for the account and camera services and keeps their requests
 * authorized. Every request goes through TokenInterceptor, which adds the stored access token as a
 * bearer header. On a 401, while a refresh token is stored, it calls refreshToken synchronously,
 * saves the new access token and retries the request once. If the refresh fails, refreshTokenFail
 * clears the session and opens the login screen. getRestAdapter creates Retrofit lazily, with Gson
 * that reads and writes Joda DateTime values as ISO-8601 strings.
 */
package com.velmedex.cloudcamera.restclient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.LoginActivity;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.model.account.RefreshModel;
import com.velmedex.cloudcamera.model.account.RefreshTokenRequest;
import com.velmedex.cloudcamera.services.AccountService;
import com.velmedex.cloudcamera.services.CameraService;
import com.velmedex.cloudcamera.util.CloudCamAplication;
import com.velmedex.cloudcamera.util.Prefs;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
	private static String TAG= RestClient.class.getSimpleName() ;
    private static final String BASE_API_URL = "https://camapi.example:8443/cloud-camera/";

    private Retrofit retrofit;


    /**
     * Accepts ISO-8601 date-time forms and returns the parsed values in UTC.
     */
    private static final DateTimeFormatter ISO_8601_WITH_MILLIS = ISODateTimeFormat.dateTimeParser().withZoneUTC();


    /**
     * The private constructor means instances are only made inside RestClient, in getRestAdapter.
     */
    public static class TokenInterceptor implements Interceptor {

        private Context mContext;
        private TokenInterceptor(Context context) {
            this.mContext = context;
        }
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // The header name and the scheme word come from string resources; the value is the
            // scheme, a space, then the stored access token.
            Request newRequest = request.newBuilder()
                    .addHeader(mContext.getString(R.string.authorization),
                            mContext.getString(R.string.bearer) + " " + Prefs.getInstance().getStringValue(mContext, Config.KEY_SHA_ACCET_TOKEN))
                    .build();

            
            // The request is sent first; the decision to refresh is made on the returned status.
            Response response = chain.proceed(newRequest);
            
            String refresToken	=Prefs.getInstance().getStringValue(mContext,Config.KEY_SHA_REFRESH_TOKEN);
    		// A blank refresh token means no session, and a 401 to the refresh call itself is a
    		// refused refresh; either way the 401 is returned to the caller unchanged.
    		if (response.code() == 401 && !refresToken.equals(Config.BLANK)
    				&& !request.url().encodedPath().endsWith("/refresh-token")) {
    			Log.e(TAG, "Refresh token");
                return refreshToken(mContext,chain, response);
            }
            return response;
        }
    }
    /**
     * Builds the refresh request from the stored user name, the stored refresh token and the
     * device ANDROID_ID. It uses a fresh RestClient whose client also carries a TokenInterceptor,
     * so the refresh-token path check in intercept is what stops the refresh call from refreshing
     * itself.
     */
    private static Response refreshToken(Context context,Interceptor.Chain chain, okhttp3.Response response) {
		
    	String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID); 
		RefreshTokenRequest request=new RefreshTokenRequest(Prefs.getInstance().getStringValue(context, Config.KEY_SHA_UER_NAME),
				Prefs.getInstance().getStringValue(context, Config.KEY_SHA_REFRESH_TOKEN),
				android_id);
		Call<RefreshModel> call	=new RestClient().getAccountService().refreshToken(request);
		
		try {
			// The call is blocking and runs on the interceptor's thread, so the original request
			// waits for the refresh.
			retrofit2.Response<RefreshModel> authResponse = call.execute();
			if(authResponse.code()==200){
			RefreshModel refresh=authResponse.body();
			Prefs.getInstance().putStringValue(context, Config.KEY_SHA_ACCET_TOKEN,
					refresh.getAccessToken());
			// The retry starts from the original request and carries the newly saved token.
			Request newRequest = chain.request().newBuilder()
                    .addHeader("Authorization", "Bearer "+Prefs.getInstance().getStringValue(context, Config.KEY_SHA_ACCET_TOKEN))
                    .build();
			// The 401 is not handed back, so it is closed before the retry.
			response.close();
			// The retry continues down the chain without passing through this interceptor again,
			// so a second 401 is returned as is.
			return chain.proceed(newRequest);
			}else{
				Log.e(TAG, "refreshResponse Fail");
				refreshTokenFail(context);
				return response;
			}
			
		} catch (Exception e) {
			refreshTokenFail(context);
			return response;
		}
    }
    /**
     * Clears the login flag and both tokens. A blank refresh token also makes later 401s skip the
     * refresh in intercept.
     */
    private static void  refreshTokenFail(Context context) {
		
    	Prefs.getInstance().putBooleanValue(context, Config.LOGIN_STATUS,
				false);
    	
    	Prefs.getInstance().putStringValue(context, Config.KEY_SHA_REFRESH_TOKEN,
				Config.BLANK);
    	Prefs.getInstance().putStringValue(context, Config.KEY_SHA_ACCET_TOKEN,
				Config.BLANK);
    	Intent intent		=new Intent(context, LoginActivity.class);
    	intent.putExtra(Config.REFRESH_TOKEN_ERROR, 1);
    	// NEW_TASK is needed because the context can be the application context. Together with
    	// CLEAR_TASK it replaces the existing task with the login screen.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }
    
    /**
     * The holder class is loaded, and the instance created, on the first getInstance call; the
     * JVM's class initialization makes that creation happen once.
     */
    private static class RestClientlHolder{
    	private final static RestClient INSTANCE = new RestClient();	
    }
    
    public static RestClient getInstance(){
		return RestClientlHolder.INSTANCE;
	}


    protected Retrofit getRestAdapter() {
        // Built on the first service request of each RestClient instance and reused after that.
        if (retrofit == null) {
        	
        	HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();        	
        	// Full request and response bodies are logged only in debuggable builds; other builds
        	// log nothing.
        	boolean debuggable = (CloudCamAplication.getAppContext().getApplicationInfo().flags
        			& ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        	interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY
        			: HttpLoggingInterceptor.Level.NONE);
        	
            // The token interceptor is added before the logger, so logged requests already include
            // the Authorization header.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor(CloudCamAplication.getAppContext()))
                    .addInterceptor(interceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();


            // A cloudcamera.api.url system property, when set, replaces the built-in base URL.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("cloudcamera.api.url", BASE_API_URL))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(getGsonBuilder().create()))
                    .build();
        }
        return retrofit;
    }

    private static GsonBuilder getGsonBuilder() {
        // Both a deserializer and a serializer are registered for DateTime, so it is converted in
        // both directions.
        return new GsonBuilder().registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                return ISO_8601_WITH_MILLIS.parseDateTime(jsonElement.getAsString());
            }
        }).registerTypeAdapter(DateTime.class, new JsonSerializer<DateTime>() {
            @Override
            public JsonElement serialize(DateTime dateTime, Type type, JsonSerializationContext jsonSerializationContext) {
                return new JsonPrimitive(dateTime.toString());
            }
        });
    }

    /**
     * Each call creates a new service proxy over the shared Retrofit instance.
     */
    public AccountService getAccountService() {
        return getRestAdapter().create(AccountService.class);
    }
    
    public  CameraService getCameraService() {
        return getRestAdapter().create(CameraService.class);
    }
}
