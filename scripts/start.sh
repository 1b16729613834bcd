#!/usr/bin/env bash
# Starts the program under Robolectric from its manifest, with the stand-ins it needs on 127.0.0.1,
# and prints what its first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" testsupport.Start
