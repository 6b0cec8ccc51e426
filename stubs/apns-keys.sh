#!/usr/bin/env bash
# Makes the keys for the APNs stand-in in DIR (default target/apns-keys), with keytool:
#   standin.p12    the stand-in's key and certificate (password: changeit)
#   truststore.p12 that certificate, for the library's -Djavax.net.ssl.trustStore (password: changeit)
#   client.p12     a client certificate to push with (password: secret)
set -euo pipefail
dir=${1:-target/apns-keys}
mkdir -p "$dir"
rm -f "$dir"/standin.p12 "$dir"/standin.cer "$dir"/truststore.p12 "$dir"/client.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=APNs stand-in" \
  -storetype PKCS12 -keystore "$dir/standin.p12" -storepass changeit
keytool -exportcert -alias standin -keystore "$dir/standin.p12" -storepass changeit -file "$dir/standin.cer"
keytool -importcert -noprompt -alias standin -file "$dir/standin.cer" -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass changeit
keytool -genkeypair -alias client -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=com.jalrelia.app" \
  -storetype PKCS12 -keystore "$dir/client.p12" -storepass secret
