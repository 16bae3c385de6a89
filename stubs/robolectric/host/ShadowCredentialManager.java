// Stand-in for Google sign-in on the host: on SDK 34+ androidx.credentials hands every request to the framework's
// android.credentials.CredentialManager, whose system service Robolectric leaves unanswered. This shadow, installed for
// every run by src/test/resources/robolectric.properties (compiled with the tests, as it needs Robolectric), is the
// device's one Google account: a request gets a Google ID token credential for it (a JWT whose claims hold the email,
// unsigned), and clearing the sign-in state succeeds.
package host;

import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;

@Implements(value = CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {
    /** The device's Google account. */
    public static final String EMAIL = "player@example.com";

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(("{\"email\":\"" + EMAIL + "\"}").getBytes(StandardCharsets.UTF_8));
        GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder().setId(EMAIL).setIdToken("e30." + claims + ".sig").build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(new Credential(google.getType(), google.getData()))));
    }

    @Implementation
    protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
