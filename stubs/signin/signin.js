// Stand-in for the sign-in web app that the SDK loads in its WebView. It speaks the SDK's message
// protocol: messages {messageSessionId, origin, type, args, doNotAck}; the host sends with origin
// "host" through window 'message' events, this page answers with origin "webview" through
// window.ReactNativeWebView.postMessage, replying to a request with type + "__resolve" or
// type + "__reject" under the same messageSessionId.
(function (root) {
  // Address of the local test key in test-wallet.json.
  var SOLANA_ADDRESS = 'HAX7k8zVb5Q9CYj7LnMnZqQUUUpYVAYWkjKKU3jKHgnW';

  var state = { token: null, user: null, wallets: [], pendingEmail: null, pendingCode: null };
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
    state.wallets = [{ id: 'wallet-sol-1', address: SOLANA_ADDRESS, chain: 'SOL', walletName: 'standin', walletProvider: 'embeddedWallet' }];
    publish();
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
      signIn('standin.' + provider + '@example.com', provider);
      return null;
    },
    logout: function () {
      state.token = null; state.user = null; state.wallets = [];
      publish();
      return null;
    },
    getWalletsState: function () { publish(); return null; },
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
      var result = handler(msg.args && msg.args[0]);
      post(msg.type + '__resolve', [result === undefined ? null : result], msg.messageSessionId);
    } catch (e) {
      post(msg.type + '__reject', [{ name: 'Error', message: String(e.message || e) }], msg.messageSessionId);
    }
  }

  root.addEventListener('message', onMessage);
  root.standin = { outbox: outbox, state: state };
  publish();
  post('sdk__loadedChanged', [true]);
})(this);
