/*
 * Declares a Retrofit endpoint that posts a NotificationSender as a JSON body to fcm/send, with
 * fixed headers, and returns a MyResponse call.
 */
package app.tv.com.servicos;

import app.tv.com.model.MyResponse;
import app.tv.com.model.NotificationSender;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {
    @Headers({"Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"
    })
    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body NotificationSender body);
}
