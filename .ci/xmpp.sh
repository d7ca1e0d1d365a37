#!/usr/bin/env bash
# Starts the loopback XMPP server (prosody) with the accounts the app and the push test log in as.
set -eu
cd "$(dirname "$0")"
cfg=$PWD/prosody.cfg.lua
mkdir -p /tmp/maqi-prosody/data /tmp/maqi-prosody/certs
# The app's user name: "e_0_" + HexDigest.digestHex(...), with App.defaultPassword.
prosodyctl --config "$cfg" register e_0_null comics.example 123456
prosodyctl --config "$cfg" register pusher comics.example pusher
if ! (exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null; then
	nohup prosody --config "$cfg" >/tmp/maqi-prosody/stdout.log 2>&1 &
	for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null && break; sleep 0.2; done
fi
