/*
 * Request interceptor that attaches basic-auth credentials before the first request, so the server
 * need not send a challenge before credentials are used.
 */
package jp.valmedex.sdk;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class AuthInterceptor implements HttpRequestInterceptor {
    final RequestClient client;
    AuthInterceptor(RequestClient client) {
        this.client = client;
    }
    @Override
    public void process(HttpRequest request, HttpContext context) {
      // The auth state, credentials provider and target host are read from the HttpClient context
      // without null checks, so that context must carry all three.
      AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
      CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(
                  ClientContext.CREDS_PROVIDER);
      HttpHost targetHost = (HttpHost) context.getAttribute(
                  ExecutionContext.HTTP_TARGET_HOST);

      // If no auth scheme has been initialized yet
      if (authState.getAuthScheme() == null) {
          // The scope uses the target's host name and port, so only credentials registered for
          // that exact host and port are found.
          AuthScope authScope = new AuthScope(

                          targetHost.getHostName(), 
                          targetHost.getPort());
          // Obtain credentials matching the target host
          Credentials creds = credsProvider.getCredentials(authScope);
          // If found, generate BasicScheme preemptively
          if (creds != null) {
              // Setting the scheme and credentials here sends the Basic header on this request;
              // when no credentials match, the state is left untouched and normal challenge
              // handling applies.
              authState.setAuthScheme(new BasicScheme());
              authState.setCredentials(creds);
          }
      }                 
    }

}
