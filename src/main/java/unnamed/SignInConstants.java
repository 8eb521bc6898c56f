/*
 * Builds the sign-in API definition once at class load, pairing the name "SignIn.API" with a key
 * of 0 and a new client builder.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {
    public static final ApiKey CLIENT_KEY;
    public static final ApiDefinition SIGN_IN_API;

    static {
        ApiClientBuilder builder = new ApiClientBuilder();
        CLIENT_KEY = new ApiKey(0);
        new Scope(1, "profile");
        new Scope(1, "email");
        SIGN_IN_API = new ApiDefinition("SignIn.API", CLIENT_KEY, builder);
    }
}
