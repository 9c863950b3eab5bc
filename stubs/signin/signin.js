// Stand-in for the sign-in web app that the SDK loads in its WebView. It speaks the SDK's message
// protocol: messages {messageSessionId, origin, type, args, doNotAck}; the host sends with origin
// "host" through window 'message' events, this page answers with origin "webview" through
// window.ReactNativeWebView.postMessage, replying to a request with type + "__resolve" or
// type + "__reject" under the same messageSessionId.
(function (root) {
  // Local test key (ed25519 seed) of the stand-in's Solana wallet. It never holds funds and is used
  // only against the chain stand-ins. Signing uses tweetnacl (nacl-fast.min.js, loaded first).
  var TEST_KEY_SEED_HEX = 'af762b67c179870116019cc22addef2986b4de19cd9236353f6d8fffce1411fb';
  // Local test key (secp256k1) of the stand-in's EVM wallet; signing in evm.js, loaded first.
  var EVM_TEST_KEY_HEX = '419268b2f10e9550f57eef0685fa9b534b6be1bb776cc0cc72c6e20a94ed3458';

  var B58 = '123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz';
  var B64 = 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/';

  function hexToBytes(h) {
    var out = new Uint8Array(h.length / 2);
    for (var i = 0; i < out.length; i++) out[i] = parseInt(h.substr(i * 2, 2), 16);
    return out;
  }

  function base58Encode(bytes) {
    var digits = [0];
    for (var i = 0; i < bytes.length; i++) {
      var carry = bytes[i];
      for (var j = 0; j < digits.length; j++) { carry += digits[j] << 8; digits[j] = carry % 58; carry = (carry / 58) | 0; }
      while (carry) { digits.push(carry % 58); carry = (carry / 58) | 0; }
    }
    var s = '';
    for (var k = 0; k < bytes.length && bytes[k] === 0; k++) s += '1';
    for (var d = digits.length - 1; d >= 0; d--) s += B58[digits[d]];
    return bytes.length ? s : '';
  }

  function base58Decode(s) {
    var bytes = [0];
    for (var i = 0; i < s.length; i++) {
      var carry = B58.indexOf(s[i]);
      if (carry < 0) throw new Error('not base58');
      for (var j = 0; j < bytes.length; j++) { carry += bytes[j] * 58; bytes[j] = carry & 0xff; carry >>= 8; }
      while (carry) { bytes.push(carry & 0xff); carry >>= 8; }
    }
    for (var k = 0; k < s.length && s[k] === '1'; k++) bytes.push(0);
    return new Uint8Array(bytes.reverse());
  }

  function base64Encode(bytes) {
    var s = '';
    for (var i = 0; i < bytes.length; i += 3) {
      var n = (bytes[i] << 16) | ((bytes[i + 1] || 0) << 8) | (bytes[i + 2] || 0);
      s += B64[(n >> 18) & 63] + B64[(n >> 12) & 63];
      s += i + 1 < bytes.length ? B64[(n >> 6) & 63] : '=';
      s += i + 2 < bytes.length ? B64[n & 63] : '=';
    }
    return s;
  }

  function base64Decode(s) {
    s = s.replace(/=+$/, '');
    var out = [], bits = 0, value = 0;
    for (var i = 0; i < s.length; i++) {
      var c = B64.indexOf(s[i]);
      if (c < 0) throw new Error('not base64');
      value = (value << 6) | c; bits += 6;
      if (bits >= 8) { bits -= 8; out.push((value >> bits) & 0xff); }
    }
    return new Uint8Array(out);
  }

  function utf8(s) {
    var e = unescape(encodeURIComponent(s)), out = new Uint8Array(e.length);
    for (var i = 0; i < e.length; i++) out[i] = e.charCodeAt(i);
    return out;
  }

  // Solana's compact-u16 length: returns [value, bytes read].
  function compactU16(b, at) {
    var value = 0, i = 0;
    while (true) { var x = b[at + i]; value |= (x & 0x7f) << (7 * i); i++; if (!(x & 0x80)) break; }
    return [value, i];
  }

  // Transactions travel as base64; base58 text is answered in base58.
  function isBase58(text) { return /^[1-9A-HJ-NP-Za-km-z]+$/.test(text) && text.length % 4 !== 0; }

  var key = root.nacl.sign.keyPair.fromSeed(hexToBytes(TEST_KEY_SEED_HEX));
  var SOLANA_ADDRESS = base58Encode(key.publicKey);
  var evm = new root.standinEvm.Wallet(EVM_TEST_KEY_HEX);

  // Signs a serialized Solana transaction (legacy or versioned) in the signature slot of the test
  // key. An unsigned transaction with no slots gets one zeroed slot per required signer.
  function signSolanaTransaction(tx) {
    var n = compactU16(tx, 0), sigCount = n[0], msgAt = n[1] + sigCount * 64;
    var msg = tx.subarray(msgAt);
    var h = (msg[0] & 0x80) ? 1 : 0;
    var required = msg[h];
    var keys = compactU16(msg, h + 3), keysAt = h + 3 + keys[1], slot = -1;
    for (var i = 0; i < Math.min(required, keys[0]); i++) {
      var same = true;
      for (var j = 0; j < 32; j++) if (msg[keysAt + i * 32 + j] !== key.publicKey[j]) { same = false; break; }
      if (same) { slot = i; break; }
    }
    if (slot < 0) throw new Error('The wallet is not a signer of this transaction');
    var sigs = sigCount === 0 ? required : sigCount;
    var out = new Uint8Array(1 + sigs * 64 + msg.length);
    out[0] = sigs;
    if (sigCount) out.set(tx.subarray(n[1], msgAt), 1);
    out.set(root.nacl.sign.detached(msg, key.secretKey), 1 + slot * 64);
    out.set(msg, 1 + sigs * 64);
    return out;
  }

  function walletOf(id) {
    for (var i = 0; i < state.wallets.length; i++) {
      var w = state.wallets[i];
      if (w.id === id || w.address === id) return w;
    }
    throw new Error('Unknown wallet ' + id);
  }

  // The chains' public JSON-RPC nodes the embedded EVM wallet sends through (answered by the chain stand-ins).
  var EVM_RPC = { 1: 'https://ethereum-rpc.publicnode.com', 56: 'https://bsc-dataseed.bnbchain.org', 8453: 'https://mainnet.base.org',
    4663: 'https://rpc.mainnet.chain.robinhood.com', 84532: 'https://sepolia.base.org' };

  // The Solana JSON-RPC node the embedded Solana wallet sends through (answered by the chain stand-in).
  var SOLANA_RPC = 'https://api.mainnet-beta.solana.com';

  // One JSON-RPC call to the current chain's node; answers its result or throws its error.
  function rpc(method, params) {
    var url = EVM_RPC[state.chainId];
    if (!url) throw new Error('No RPC for chain ' + state.chainId);
    return rpcAt(url, method, params);
  }

  function rpcAt(url, method, params) {
    var xhr = new root.XMLHttpRequest();
    xhr.open('POST', url, false);
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.send(JSON.stringify({ jsonrpc: '2.0', id: counter++, method: method, params: params }));
    var reply = JSON.parse(xhr.responseText);
    if (reply.error) throw new Error(reply.error.message || 'RPC error');
    return reply.result;
  }

  var state = { token: null, user: null, wallets: [], pendingEmail: null, pendingCode: null, chainId: 1 };
  var counter = 0;
  // What a person would read off screen or inbox: the one-time codes sent, newest last.
  var outbox = [];

  function post(type, args, sessionId) {
    var msg = {
      messageSessionId: sessionId || ('webview-' + (counter++)),
      origin: 'webview',
      type: type,
      args: args || [],
      doNotAck: sessionId ? true : undefined
    };
    root.ReactNativeWebView.postMessage(JSON.stringify(msg));
  }

  function randomId(n) {
    var s = '';
    while (s.length < n) s += Math.floor(Math.random() * 36).toString(36);
    return s;
  }

  function publish() {
    post('auth__tokenChanged', [state.token]);
    post('auth__minifiedTokenChanged', [state.token ? state.token.substring(0, 12) : null]);
    post('auth__authenticatedUserChanged', [state.user]);
    post('wallets__userWalletsChanged', [state.wallets]);
    post('wallets__primaryChanged', [state.wallets.length ? state.wallets[0] : null]);
  }

  function signIn(email, provider) {
    var now = new Date().toISOString();
    state.token = 'standin.' + randomId(24);
    state.user = {
      userId: 'user-' + email.replace(/[^a-z0-9]/gi, '-'),
      email: email,
      createdAt: now,
      lastLoginAt: now,
      metadata: { provider: provider }
    };
    state.wallets = [
      { id: 'wallet-sol-1', address: SOLANA_ADDRESS, chain: 'SOL', walletName: 'standin', walletProvider: 'embeddedWallet' },
      { id: 'wallet-evm-1', address: evm.address, chain: 'EVM', walletName: 'standin', walletProvider: 'embeddedWallet' }
    ];
    publish();
    // A sign-in on the page's own sheet closes it.
    if (state.sheet) { state.sheet = false; post('setVisibility', [false]); }
  }

  var handlers = {
    sendOTP: function (a) {
      if (!a || !a.target) throw new Error('target is required');
      state.pendingEmail = a.target;
      state.pendingCode = String(100000 + Math.floor(Math.random() * 900000));
      outbox.push({ to: a.target, code: state.pendingCode });
      if (root.console) root.console.log('[standin] code for ' + a.target + ': ' + state.pendingCode);
      return null;
    },
    resendOTP: function () {
      if (!state.pendingEmail) throw new Error('no code was sent');
      outbox.push({ to: state.pendingEmail, code: state.pendingCode });
      return null;
    },
    verifyOTP: function (code) {
      if (!state.pendingCode || String(code) !== state.pendingCode) throw new Error('Invalid code');
      var email = state.pendingEmail;
      state.pendingEmail = state.pendingCode = null;
      signIn(email, 'email');
      return null;
    },
    connectWithSocial: function (a) {
      var provider = (a && a.provider) || 'google';
      // standin.decline: the user closes the provider's page without signing in.
      if (root.standin.decline) throw new Error('User cancelled the ' + provider + ' login');
      signIn('standin.' + provider + '@example.com', provider);
      return null;
    },
    // ui.showAuth: the page shows its own sign-in sheet over the app.
    openAuthFlow: function () {
      state.sheet = true;
      post('setVisibility', [true]);
      return null;
    },
    logout: function () {
      state.token = null; state.user = null; state.wallets = [];
      publish();
      return null;
    },
    getWalletsState: function () { publish(); return null; },
    signMessage: function (a) {
      var w = walletOf(a.wallet.id || a.wallet.address);
      if (w.chain === 'EVM') return { signedMessage: evm.signMessage(utf8(a.message)) };
      return { signedMessage: base58Encode(root.nacl.sign.detached(utf8(a.message), key.secretKey)) };
    },
    switchNetwork: function (a) {
      walletOf(a.wallet.id || a.wallet.address);
      state.chainId = Number(a.chainId);
      return null;
    },
    // args: [walletId, transaction]; answers the raw signed transaction as hex.
    viem_signTransaction: function (walletId, args) {
      if (walletOf(walletId).chain !== 'EVM') throw new Error('Not an EVM wallet');
      return evm.signTransaction(args[1], state.chainId);
    },
    // The wallet's eth_sendTransaction: fills nonce, gas and gas price from the chain, signs, and sends it raw.
    ethRequest: function (a) {
      var w = walletOf(a.address);
      if (w.chain !== 'EVM') throw new Error('Not an EVM wallet');
      if (a.method !== 'eth_sendTransaction') throw new Error('Unsupported method ' + a.method);
      var tx = a.params[0];
      var filled = { to: tx.to, data: tx.data || '0x', value: tx.value || '0x0',
        nonce: tx.nonce || rpc('eth_getTransactionCount', [w.address, 'pending']),
        gas: tx.gas || rpc('eth_estimateGas', [{ from: w.address, to: tx.to, data: tx.data, value: tx.value }]),
        gasPrice: tx.gasPrice || rpc('eth_gasPrice', []) };
      return rpc('eth_sendRawTransaction', [evm.signTransaction(filled, state.chainId)]);
    },
    solana_signTransaction: function (a) {
      walletOf(a.walletId);
      var text = a.encodedTransaction.transaction;
      var b58 = isBase58(text);
      var signed = signSolanaTransaction(b58 ? base58Decode(text) : base64Decode(text));
      return { encodedTransaction: { type: a.encodedTransaction.type, transaction: b58 ? base58Encode(signed) : base64Encode(signed) } };
    },
    // Signs as above, sends it to the Solana node and answers its signature.
    solana_signAndSendTransaction: function (a) {
      var signed = handlers.solana_signTransaction(a).encodedTransaction.transaction;
      var encoding = isBase58(a.encodedTransaction.transaction) ? 'base58' : 'base64';
      return { signature: rpcAt(SOLANA_RPC, 'sendTransaction', [signed, { encoding: encoding }]) };
    },
    // The stand-in asks for no step-up and no MFA.
    stepUpAuth_isStepUpRequired: function () { return false; },
    isMfaRequiredForAction: function () { return false; }
  };

  function onMessage(event) {
    var msg;
    try { msg = JSON.parse(event.data); } catch (e) { return; }
    if (!msg || msg.origin !== 'host') return;
    var handler = handlers[msg.type];
    if (!handler) return;
    try {
      var result = handler(msg.args && msg.args[0], msg.args || []);
      post(msg.type + '__resolve', [result === undefined ? null : result], msg.messageSessionId);
    } catch (e) {
      post(msg.type + '__reject', [{ name: 'Error', message: String(e.message || e) }], msg.messageSessionId);
    }
  }

  root.addEventListener('message', onMessage);
  root.standin = {
    outbox: outbox,
    state: state,
    // What a person does on the sheet: signs in with an email address.
    signInOnSheet: function (email) { if (state.sheet) signIn(email, 'email'); }
  };
  publish();
  post('sdk__loadedChanged', [true]);
})(this);
