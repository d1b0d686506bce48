// Stand-in for the app's backend, which can't be had: a small HTTPS + Socket.IO server that
// serves the app's HTTP API and socket events in memory, for local runs and tests. It listens on 127.0.0.1 only.
//
//   node server.js [--port N] [--accounts accounts.json] [--cert-dir DIR]
//
// --port (or PORT; 0 = any free port, default 3000). --accounts (or ACCOUNTS_FILE): a JSON array of
// {email, password, username, displayName, bio?, resetCode?} created at start. --cert-dir (or
// CERT_DIR, default ./.cert): where cert.pem, key.pem and the Java trust store truststore.p12
// (password "changeit") are made on first start. Prints "LISTENING https://127.0.0.1:<port>/v1".
'use strict';
const fs = require('fs');
const path = require('path');
const https = require('https');
const { execFileSync } = require('child_process');
const store = require('./store');
const routes = require('./routes');
const realtime = require('./realtime');

function option(name, envName, fallback) {
  const i = process.argv.indexOf('--' + name);
  if (i > 0 && i + 1 < process.argv.length) return process.argv[i + 1];
  return process.env[envName] ?? fallback;
}

// A self-signed certificate for 127.0.0.1 and localhost, and a PKCS12 trust store holding it.
function ensureCertificate(dir) {
  fs.mkdirSync(dir, { recursive: true });
  const cert = path.join(dir, 'cert.pem'), key = path.join(dir, 'key.pem'), trust = path.join(dir, 'truststore.p12');
  const quiet = { stdio: 'pipe' }; // their chatter is kept out of the output; a failure still throws with it
  if (!fs.existsSync(cert) || !fs.existsSync(key)) {
    execFileSync('openssl', ['req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-sha256', '-days', '825',
      '-keyout', key, '-out', cert, '-subj', '/CN=127.0.0.1',
      '-addext', 'subjectAltName=IP:127.0.0.1,DNS:localhost'], quiet);
    fs.rmSync(trust, { force: true });
  }
  if (!fs.existsSync(trust)) {
    execFileSync('keytool', ['-importcert', '-noprompt', '-alias', 'stub-server', '-file', cert,
      '-keystore', trust, '-storetype', 'PKCS12', '-storepass', 'changeit'], quiet);
  }
  return { cert: fs.readFileSync(cert), key: fs.readFileSync(key) };
}

function loadAccounts(file) {
  if (!file) return;
  const accounts = JSON.parse(fs.readFileSync(file, 'utf8'));
  for (const account of accounts) store.createUser(account);
}

const port = Number(option('port', 'PORT', 3000));
const certDir = path.resolve(option('cert-dir', 'CERT_DIR', path.join(__dirname, '.cert')));
loadAccounts(option('accounts', 'ACCOUNTS_FILE'));
const server = https.createServer(ensureCertificate(certDir), routes.handle);
realtime.attach(server);
server.listen(port, '127.0.0.1', () => {
  const actual = server.address().port;
  store.config.origin = `https://127.0.0.1:${actual}`;
  console.log(`LISTENING https://127.0.0.1:${actual}/v1`);
});
for (const signal of ['SIGINT', 'SIGTERM']) process.on(signal, () => process.exit(0));
