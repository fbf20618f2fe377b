#!/usr/bin/env bash
# Host stand-in's start: builds the plug-in and opens one of its screens under Robolectric.
#   bash stubs/host/start.sh [ACTIVITY [DATA-URI | key=value ...] [SECONDS]]
# See HostStart for the arguments and README.md for the settings (given as -D options in JAVA_OPTS).
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false ${JAVA_OPTS:-} -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    com.calbedor.host.HostStart "$@"
