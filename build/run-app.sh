#!/usr/bin/env bash
# The start command: builds the app, starts the local results server (stubs/) and then the app under
# Robolectric as its launcher icon does. Type commands on standard input ("help" lists them).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${BUILD_DIR:-$(pwd)/target}
mvn -q -B -DbuildDir="$target" test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile="$target/run-classpath.txt" >&2
bash build/stub-server-files.sh "$target"
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.conscryptMode=OFF -Drobolectric.logging=stderr \
  -Djdk.net.hosts.file="$target/stub-server/hosts" \
  -Djavax.net.ssl.trustStore="$target/stub-server/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$target/test-classes:$target/classes:$(cat "$target/run-classpath.txt")" driver.AppDriver 2>"$target/run-app.log"
