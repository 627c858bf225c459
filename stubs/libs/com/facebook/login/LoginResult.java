// Stand-in for the Facebook SDK: the result of a successful sign-in (the app reads the account
// through AccessToken.getCurrentAccessToken).
package com.facebook.login;

public class LoginResult {
}
