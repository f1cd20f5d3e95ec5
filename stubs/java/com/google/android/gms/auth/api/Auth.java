// Stand-in for Play services' Auth: the credentials service a client can be built with.
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api CREDENTIALS_API = new Api();

    private Auth() {
    }
}
