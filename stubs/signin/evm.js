// EVM part of the sign-in stand-in: keccak-256, secp256k1 signing with a local test key, RLP and
// the two transaction forms (EIP-1559 and EIP-155 legacy). Plain script: sets root.standinEvm.
(function (root) {
  var M64 = (1n << 64n) - 1n;

  // Keccak-f[1600] constants, generated as the specification defines them.
  var RC = [], ROT = [], PI = [];
  (function () {
    var R = 1;
    function lfsr() { var bit = R & 1; R <<= 1; if (R & 0x100) R ^= 0x171; return bit; }
    for (var i = 0; i < 24; i++) {
      var c = 0n;
      for (var j = 0; j < 7; j++) if (lfsr()) c |= 1n << BigInt((1 << j) - 1);
      RC.push(c);
    }
    var x = 1, y = 0;
    ROT[0] = 0;
    for (var t = 0; t < 24; t++) {
      ROT[x + 5 * y] = ((t + 1) * (t + 2) / 2) % 64;
      var nx = y, ny = (2 * x + 3 * y) % 5; x = nx; y = ny;
    }
    for (var a = 0; a < 5; a++) for (var b = 0; b < 5; b++) PI[a + 5 * b] = b + 5 * ((2 * a + 3 * b) % 5);
  })();

  function rotl(v, n) { n = BigInt(n); return n === 0n ? v : ((v << n) | (v >> (64n - n))) & M64; }

  function keccakF(A) {
    for (var round = 0; round < 24; round++) {
      var C = [], D = [], B = [], x, y;
      for (x = 0; x < 5; x++) C[x] = A[x] ^ A[x + 5] ^ A[x + 10] ^ A[x + 15] ^ A[x + 20];
      for (x = 0; x < 5; x++) D[x] = C[(x + 4) % 5] ^ rotl(C[(x + 1) % 5], 1);
      for (var i = 0; i < 25; i++) A[i] ^= D[i % 5];
      for (i = 0; i < 25; i++) B[PI[i]] = rotl(A[i], ROT[i]);
      for (y = 0; y < 25; y += 5) for (x = 0; x < 5; x++) A[y + x] = B[y + x] ^ ((~B[y + (x + 1) % 5] & M64) & B[y + (x + 2) % 5]);
      A[0] ^= RC[round];
    }
  }

  function keccak256(bytes) {
    var rate = 136, A = [], i, j;
    for (i = 0; i < 25; i++) A[i] = 0n;
    var padded = new Uint8Array(Math.floor(bytes.length / rate + 1) * rate);
    padded.set(bytes);
    padded[bytes.length] ^= 0x01;
    padded[padded.length - 1] ^= 0x80;
    for (var off = 0; off < padded.length; off += rate) {
      for (i = 0; i < rate / 8; i++) {
        var lane = 0n;
        for (j = 7; j >= 0; j--) lane = (lane << 8n) | BigInt(padded[off + i * 8 + j]);
        A[i] ^= lane;
      }
      keccakF(A);
    }
    var out = new Uint8Array(32);
    for (i = 0; i < 32; i++) out[i] = Number((A[i >> 3] >> BigInt(8 * (i & 7))) & 0xffn);
    return out;
  }

  // secp256k1
  var P = (1n << 256n) - (1n << 32n) - 977n;
  var N = 0xfffffffffffffffffffffffffffffffebaaedce6af48a03bbfd25e8cd0364141n;
  var G = [0x79be667ef9dcbbac55a06295ce870b07029bfcdb2dce28d959f2815b16f81798n,
           0x483ada7726a3c4655da4fbfc0e1108a8fd17b448a68554199c47d08ffb10d4b8n];

  function mod(a, m) { var r = a % m; return r < 0n ? r + m : r; }
  function inv(a, m) {
    var lm = 1n, hm = 0n, low = mod(a, m), high = m;
    while (low > 1n) { var r = high / low, nm = hm - lm * r, nw = high - low * r; hm = lm; lm = nm; high = low; low = nw; }
    return mod(lm, m);
  }
  function add(p, q) {
    if (!p) return q;
    if (!q) return p;
    var l;
    if (p[0] === q[0]) {
      if (p[1] !== q[1] || p[1] === 0n) return null;
      l = mod(3n * p[0] * p[0] * inv(2n * p[1], P), P);
    } else {
      l = mod((q[1] - p[1]) * inv(q[0] - p[0], P), P);
    }
    var x = mod(l * l - p[0] - q[0], P);
    return [x, mod(l * (p[0] - x) - p[1], P)];
  }
  function mul(k, p) { var r = null; while (k > 0n) { if (k & 1n) r = add(r, p); p = add(p, p); k >>= 1n; } return r; }

  function toBig(bytes) { var v = 0n; for (var i = 0; i < bytes.length; i++) v = (v << 8n) | BigInt(bytes[i]); return v; }
  function toBytes(v, len) {
    var out = [];
    while (v > 0n) { out.unshift(Number(v & 0xffn)); v >>= 8n; }
    while (len && out.length < len) out.unshift(0);
    return new Uint8Array(out);
  }
  function concat(parts) {
    var n = 0, i; for (i = 0; i < parts.length; i++) n += parts[i].length;
    var out = new Uint8Array(n), at = 0;
    // Rhino refuses set() at the end of the array even for an empty part, so empty parts are skipped.
    for (i = 0; i < parts.length; i++) { if (parts[i].length) out.set(parts[i], at); at += parts[i].length; }
    return out;
  }
  function hex(bytes) { var s = '0x'; for (var i = 0; i < bytes.length; i++) s += (bytes[i] < 16 ? '0' : '') + bytes[i].toString(16); return s; }
  function unhex(s) {
    s = (s || '').replace(/^0x/, ''); if (s.length % 2) s = '0' + s;
    var out = new Uint8Array(s.length / 2);
    for (var i = 0; i < out.length; i++) out[i] = parseInt(s.substr(i * 2, 2), 16);
    return out;
  }

  // Signs a 32-byte hash; the nonce k comes from keccak(key || hash), so a signature is repeatable.
  function sign(hash, d) {
    var e = toBig(hash), k = 0n, counter = 0;
    while (k === 0n) k = mod(toBig(keccak256(concat([toBytes(d, 32), hash, new Uint8Array([counter++])]))), N);
    var R = mul(k, G), r = mod(R[0], N), s = mod(inv(k, N) * (e + r * d), N);
    var recovery = Number(R[1] & 1n);
    if (s > N / 2n) { s = N - s; recovery ^= 1; }
    return { r: r, s: s, recovery: recovery };
  }

  function rlp(item) {
    if (item instanceof Uint8Array) {
      if (item.length === 1 && item[0] < 0x80) return item;
      return concat([rlpLength(item.length, 0x80), item]);
    }
    var body = concat(item.map(rlp));
    return concat([rlpLength(body.length, 0xc0), body]);
  }
  function rlpLength(n, base) {
    if (n < 56) return new Uint8Array([base + n]);
    var len = toBytes(BigInt(n));
    return concat([new Uint8Array([base + 55 + len.length]), len]);
  }
  function quantity(v) { return v === undefined || v === null ? new Uint8Array(0) : toBytes(BigInt(v)); }

  function Wallet(keyHex) {
    this.d = toBig(unhex(keyHex));
    var Q = mul(this.d, G);
    this.address = hex(keccak256(concat([toBytes(Q[0], 32), toBytes(Q[1], 32)])).subarray(12));
  }
  // EIP-191 personal message signature, 65 bytes r || s || v (27 or 28).
  Wallet.prototype.signMessage = function (messageBytes) {
    var prefix = '\x19Ethereum Signed Message:\n' + messageBytes.length, pb = new Uint8Array(prefix.length);
    for (var i = 0; i < prefix.length; i++) pb[i] = prefix.charCodeAt(i);
    var sig = sign(keccak256(concat([pb, messageBytes])), this.d);
    return hex(concat([toBytes(sig.r, 32), toBytes(sig.s, 32), new Uint8Array([27 + sig.recovery])]));
  };
  // Signs a JSON-RPC style transaction for chainId; returns the raw signed transaction as hex.
  Wallet.prototype.signTransaction = function (tx, chainId) {
    var to = tx.to ? unhex(tx.to) : new Uint8Array(0), data = unhex(tx.data), sig;
    if (tx.maxFeePerGas !== undefined) {
      var fields = [quantity(chainId), quantity(tx.nonce || 0), quantity(tx.maxPriorityFeePerGas || 0),
        quantity(tx.maxFeePerGas), quantity(tx.gas), to, quantity(tx.value || 0), data, []];
      sig = sign(keccak256(concat([new Uint8Array([2]), rlp(fields)])), this.d);
      return hex(concat([new Uint8Array([2]), rlp(fields.concat([quantity(sig.recovery), quantity(sig.r), quantity(sig.s)]))]));
    }
    var legacy = [quantity(tx.nonce || 0), quantity(tx.gasPrice || 0), quantity(tx.gas), to, quantity(tx.value || 0), data];
    sig = sign(keccak256(rlp(legacy.concat([quantity(chainId), new Uint8Array(0), new Uint8Array(0)]))), this.d);
    return hex(rlp(legacy.concat([quantity(BigInt(chainId) * 2n + 35n + BigInt(sig.recovery)), quantity(sig.r), quantity(sig.s)])));
  };

  root.standinEvm = { Wallet: Wallet, keccak256: keccak256, hex: hex };
})(this);
