-- The XMPP server that ZService logs in to during tests: loopback only, no TLS, plain passwords.
-- .ci/xmpp.sh starts it and creates the accounts.
run_as_root = true
daemonize = false
pidfile = "/tmp/maqi-prosody/prosody.pid"
data_path = "/tmp/maqi-prosody/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix" }
modules_disabled = { "tls"; "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
certificates = "/tmp/maqi-prosody/certs"
log = { info = "/tmp/maqi-prosody/prosody.log" }
VirtualHost "comics.example"
