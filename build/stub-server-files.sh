#!/usr/bin/env bash
# Makes the local results server's files in <target>/stub-server: a self-signed certificate for the
# seven *.example hosts (keystore.p12), a trust store holding it (truststore.p12) and a hosts file
# mapping the names to 127.0.0.1. The JVM reads them through -Djdk.net.hosts.file and
# -Djavax.net.ssl.trustStore (surefire's argLine in pom.xml, and the README's start command).
set -euo pipefail
dir="${1:-target}/stub-server"
mkdir -p "$dir"
hosts="draws.example api.draws.example service.example results.drawfeed.example api.draw-results.example results.example api.notify-host.example"
echo "127.0.0.1 $hosts" > "$dir/hosts"
if [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/keystore.p12" "$dir/cert.pem"
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias results -keyalg RSA -keysize 2048 -validity 3650 -dname CN=results.example \
    -ext "SAN=${san%,}" -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias results -keystore "$dir/keystore.p12" -storepass changeit -file "$dir/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias results -file "$dir/cert.pem" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit 2>/dev/null
fi
