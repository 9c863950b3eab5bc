// Stand-in for the Mobile Wallet Adapter client library, which no registry serves here: only the
// members the app calls, answering as a wallet app with a local test key would.
package com.solana.mobilewalletadapter.clientlib.protocol;

import android.net.Uri;

import com.solana.mobilewalletadapter.common.util.NotifyOnCompleteFuture;
import com.solana.mobilewalletadapter.common.util.SettledFuture;

import org.sol4k.Keypair;

import fun.beldara.app.data.Servers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

/**
 * The wallet side of a session. The stand-in wallet holds one key, made when the process starts,
 * approves every request (unless told to decline) and signs with that key; what it is asked to
 * sign and send it sends to the Solana RPC the app's server setting points at.
 */
public class MobileWalletAdapterClient {
    /**
     * Generated once per process, so the account differs between test runs. In the real library
     * the client holds no key; the wallet app does.
     */
    static final Keypair TEST_KEY = Keypair.generate();

    public AuthorizationFuture authorize(Uri identityUri, Uri iconUri, String identityName, String chain,
                                         String authToken, String[] features, byte[][] addresses,
                                         Object signInPayload) {
        // The user declines in the wallet when the system property mwa.standin.decline is "true".
        if (Boolean.getBoolean("mwa.standin.decline")) {
            return new AuthorizationFuture(null, new Exception("authorization request declined"));
        }
        // A known token is kept; a first authorization gets a new one.
        String token = authToken != null ? authToken : UUID.randomUUID().toString();
        return new AuthorizationFuture(new AuthorizationResult(token, TEST_KEY.getPublicKey().bytes(),
                "Test wallet", null), null);
    }

    /**
     * Signs each transaction here and posts it to the RPC itself, whereas the real client only
     * passes the request to the wallet app, which signs and submits. On a failure it returns an
     * error future, and transactions posted before the failure stay sent.
     */
    public SignAndSendTransactionsFuture signAndSendTransactions(byte[][] transactions, Integer minContextSlot) {
        byte[][] signatures = new byte[transactions.length][];
        try {
            for (int i = 0; i < transactions.length; i++) {
                Signed signed = sign(transactions[i]);
                send(signed.transaction);
                signatures[i] = signed.signature;
            }
        } catch (Exception e) {
            return new SignAndSendTransactionsFuture(null, e);
        }
        return new SignAndSendTransactionsFuture(new SignAndSendTransactionsResult(signatures), null);
    }

    public SignPayloadsFuture signTransactions(byte[][] transactions) {
        byte[][] signed = new byte[transactions.length][];
        for (int i = 0; i < transactions.length; i++) {
            signed[i] = sign(transactions[i]).transaction;
        }
        return new SignPayloadsFuture(new SignPayloadsResult(signed), null);
    }

    /**
     * The addresses argument is not read: every message is signed with the test key. In the real
     * library, the wallet signs with the accounts requested.
     */
    public SignMessagesFuture signMessagesDetached(byte[][] messages, byte[][] addresses) {
        SignMessagesResult.SignedMessage[] out = new SignMessagesResult.SignedMessage[messages.length];
        for (int i = 0; i < messages.length; i++) {
            out[i] = new SignMessagesResult.SignedMessage(messages[i],
                    new byte[][]{TEST_KEY.sign(messages[i])}, new byte[][]{TEST_KEY.getPublicKey().bytes()});
        }
        return new SignMessagesFuture(new SignMessagesResult(out), null);
    }

    /** Signs a wire-format transaction: the signature goes in the slot of the key among the signers. */
    private static void send(byte[] tx) throws Exception {
        String body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"sendTransaction\",\"params\":[\""
                + Base64.getEncoder().encodeToString(tx) + "\",{\"encoding\":\"base64\"}]}";
        Request request = new Request.Builder().url(Servers.INSTANCE.url("https://api.mainnet-beta.solana.com"))
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful() || text.contains("\"error\"")) throw new Exception("transaction failed: " + text);
        }
    }

    private static Signed sign(byte[] tx) {
        int count = 0;
        int shift = 0;
        int pos = 0;
        // compact-u16 count of signatures
        while (true) {
            int b = tx[pos++] & 0xff;
            count |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) break;
            shift += 7;
        }
        int messageStart = pos + count * 64;
        byte[] message = Arrays.copyOfRange(tx, messageStart, tx.length);
        byte[] signature = TEST_KEY.sign(message);
        int slot = signerIndex(message, Math.max(count, 1));
        if (slot >= count) slot = 0;
        byte[] out = tx.clone();
        System.arraycopy(signature, 0, out, pos + slot * 64, 64);
        return new Signed(signature, out);
    }

    /** Index of the key among the message's first account keys; 0 when it isn't there. */
    private static int signerIndex(byte[] message, int signers) {
        // A versioned message starts with 0x80 | version before the header.
        int pos = (message[0] & 0x80) != 0 ? 1 : 0;
        pos += 3;
        int keys = 0;
        int shift = 0;
        while (true) {
            int b = message[pos++] & 0xff;
            keys |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) break;
            shift += 7;
        }
        byte[] own = TEST_KEY.getPublicKey().bytes();
        for (int i = 0; i < Math.min(keys, signers); i++) {
            if (Arrays.equals(Arrays.copyOfRange(message, pos + i * 32, pos + i * 32 + 32), own)) return i;
        }
        return 0;
    }

    private static final class Signed {
        final byte[] signature;
        final byte[] transaction;

        Signed(byte[] signature, byte[] transaction) {
            this.signature = signature;
            this.transaction = transaction;
        }
    }

    public static class AuthorizationResult {
        public final String authToken;
        public final byte[] publicKey;
        public final String accountLabel;
        public final Uri walletUriBase;

        public AuthorizationResult(String authToken, byte[] publicKey, String accountLabel, Uri walletUriBase) {
            this.authToken = authToken;
            this.publicKey = publicKey;
            this.accountLabel = accountLabel;
            this.walletUriBase = walletUriBase;
        }
    }

    public static class SignAndSendTransactionsResult {
        public final byte[][] signatures;

        public SignAndSendTransactionsResult(byte[][] signatures) {
            this.signatures = signatures;
        }
    }

    public static class SignPayloadsResult {
        public final byte[][] signedPayloads;

        public SignPayloadsResult(byte[][] signedPayloads) {
            this.signedPayloads = signedPayloads;
        }
    }

    public static class SignMessagesResult {
        public final SignedMessage[] messages;

        public SignMessagesResult(SignedMessage[] messages) {
            this.messages = messages;
        }

        public static class SignedMessage {
            public final byte[] message;
            public final byte[][] signatures;
            public final byte[][] addresses;

            public SignedMessage(byte[] message, byte[][] signatures, byte[][] addresses) {
                this.message = message;
                this.signatures = signatures;
                this.addresses = addresses;
            }
        }
    }

    /** The result futures; b tells a callback that the future completed with its inner one. */
    public static class AuthorizationFuture extends SettledFuture<AuthorizationResult> {
        AuthorizationFuture(AuthorizationResult value, Exception error) {
            super(value, error);
        }

        public static void b(AuthorizationFuture future,
                             NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<?>> callback,
                             NotifyOnCompleteFuture<?> inner) {
            callback.onComplete(future);
        }
    }

    public static class DeauthorizeFuture extends SettledFuture<Void> {
        DeauthorizeFuture(Exception error) {
            super(null, error);
        }

        public static void b(DeauthorizeFuture future,
                             NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<?>> callback,
                             NotifyOnCompleteFuture<?> inner) {
            callback.onComplete(future);
        }
    }

    public static class GetCapabilitiesFuture extends SettledFuture<Object> {
        GetCapabilitiesFuture(Object value, Exception error) {
            super(value, error);
        }

        public static void b(GetCapabilitiesFuture future,
                             NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<?>> callback,
                             NotifyOnCompleteFuture<?> inner) {
            callback.onComplete(future);
        }
    }

    public static class SignAndSendTransactionsFuture extends SettledFuture<SignAndSendTransactionsResult> {
        SignAndSendTransactionsFuture(SignAndSendTransactionsResult value, Exception error) {
            super(value, error);
        }

        public static void b(SignAndSendTransactionsFuture future,
                             NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<?>> callback,
                             NotifyOnCompleteFuture<?> inner) {
            callback.onComplete(future);
        }
    }

    public static class SignMessagesFuture extends SettledFuture<SignMessagesResult> {
        SignMessagesFuture(SignMessagesResult value, Exception error) {
            super(value, error);
        }

        public static void b(SignMessagesFuture future,
                             NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<?>> callback,
                             NotifyOnCompleteFuture<?> inner) {
            callback.onComplete(future);
        }
    }

    public static class SignPayloadsFuture extends SettledFuture<SignPayloadsResult> {
        SignPayloadsFuture(SignPayloadsResult value, Exception error) {
            super(value, error);
        }

        public static void b(SignPayloadsFuture future,
                             NotifyOnCompleteFuture.OnCompleteCallback<NotifyOnCompleteFuture<?>> callback,
                             NotifyOnCompleteFuture<?> inner) {
            callback.onComplete(future);
        }
    }
}
